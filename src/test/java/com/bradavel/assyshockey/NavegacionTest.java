/*
 * Robolectric tests that walk the league, team, player and match screens after the league behind
 * button_okliga has been downloaded and loaded in the @Before step. Helpers wait until a pager
 * page's fragment exists and has a view, then read its list rows or text views. Pruebas.filas and
 * textos turn those views into " | "-joined strings that the tests compare. The checks cover the
 * league tabs and menu, matches per round, standings order and its recalculation after provider
 * changes, team squad and statistics, the player dialog, and a match's header, events, line-ups
 * and statistics.
 */
package com.bradavel.assyshockey;

import static com.bradavel.assyshockey.Pruebas.abrir;
import static com.bradavel.assyshockey.Pruebas.esperar;
import static com.bradavel.assyshockey.Pruebas.filas;
import static com.bradavel.assyshockey.Pruebas.siguiente;
import static com.bradavel.assyshockey.Pruebas.textos;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.bradavel.assyshockey.provider.HockeyProvider;
import com.bradavel.assyshockey.ui.ActivityAjustes;
import com.bradavel.assyshockey.ui.ActivityEquipo;
import com.bradavel.assyshockey.ui.ActivityLiga;
import com.bradavel.assyshockey.ui.ActivityLigaChooser;
import com.bradavel.assyshockey.ui.ActivityNotificaciones;
import com.bradavel.assyshockey.ui.ActivityPartido;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavegacionTest {
	private ActivityLiga liga;

	@Before
	public void cargarOkLiga() throws Exception {
		Pruebas.servidor();
		ActivityLigaChooser chooser = Robolectric.buildActivity(ActivityLigaChooser.class).setup().get();
		// liga is the league screen opened from the intent that ends the loading flow.
		liga = (ActivityLiga) abrir(Pruebas.cargarLiga(chooser, R.id.button_okliga)).get();
	}

	/** The view of the pager's page i. */
	static View pagina(FragmentActivity a, int pager, int i) throws Exception {
		// A one-element array lets the anonymous Callable hand the found fragment back out, since
		// captured locals must be final.
		final Fragment[] f = new Fragment[1];
		// FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
		// so page i can be found without the adapter. For example, pager id P and page 1 give
		// "android:switcher:P:1".
		final String tag = "android:switcher:" + pager + ":" + i;
		final FragmentActivity act = a;
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				f[0] = act.getSupportFragmentManager().findFragmentByTag(tag);
				// Finding the fragment is not enough, because its view is created later; both must
				// be non-null before returning.
				return f[0] != null && f[0].getView() != null;
			}
		});
		return f[0].getView();
	}

	private static ListView lista(FragmentActivity a, int i) throws Exception {
		return (ListView) pagina(a, R.id.pager, i).findViewById(android.R.id.list);
	}

	private static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void laLigaMuestraSusDosPaginasYSuMenuAbreNotificacionesYAjustes() throws Exception {
		assertEquals("LIGA OK", liga.getTitle());
		// The active round shows two matches, and the standings show four rows.
		assertEquals(2, filas(lista(liga, 0), 2).length);
		assertEquals(4, filas(lista(liga, 1), 4).length);

		RoboMenu menu = new RoboMenu(liga);
		liga.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		liga.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_notificaciones));
		assertEquals(ActivityNotificaciones.class.getName(), siguiente(liga).getComponent().getClassName());
		liga.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_ajustes));
		assertEquals(ActivityAjustes.class.getName(), siguiente(liga).getComponent().getClassName());
	}

	@Test
	public void losPartidosSeVenPorJornadaEmpezandoPorLaActiva() throws Exception {
		View pagina = pagina(liga, R.id.pager, 0);
		Spinner spinner = (Spinner) pagina.findViewById(R.id.fragment_liga_partidos_spinner);
		ListView lista = lista(liga, 0);
		// The spinner starts on the active round, position 1, because the load marks the second
		// round as active.
		esperar(() -> spinner.getSelectedItemPosition() == 1);
		assertArrayEquals(new String[] { " | HC Sur | 1 - 1 | 2ª Parte | CH Ribera", " | PV Valle | 10/10/2026 | 21:15 | CP Norte" }, filas(lista, 2));

		// Another round reloads the list, ordered by date and time
		spinner.setSelection(0);
		// Round 1 lists match 102 first, so waiting for that first id shows that the reload has
		// finished.
		esperar(() -> lista.getAdapter().getItemId(0) == 102);
		assertArrayEquals(new String[] { " | CH Ribera | 0 - 3 | Finalizado | PV Valle", " | CP Norte | 2 - 1 | Finalizado | HC Sur" }, filas(lista, 2));

		// The current-round button returns to the active round: the list starts again with match
		// 103 and the spinner goes back to 1.
		pagina.findViewById(R.id.fragment_liga_partidos_bt_actual).performClick();
		esperar(() -> lista.getAdapter().getItemId(0) == 103);
		assertEquals(1, spinner.getSelectedItemPosition());

		lista.performItemClick(null, 1, lista.getAdapter().getItemId(1));
		Intent partido = siguiente(liga);
		assertEquals(ActivityPartido.class.getName(), partido.getComponent().getClassName());
		// Clicking a match passes its id and the league to ActivityPartido.
		assertEquals(104, partido.getLongExtra("_id", 0));
		assertEquals(100001, partido.getIntExtra("liga", 0));
	}

	@Test
	public void laClasificacionOrdenaPorPuntosDesempateYGolesYAbreElEquipo() throws Exception {
		ListView lista = lista(liga, 1);
		// Equal points: goal difference decides the first pair, the tie-break value the second
		assertArrayEquals(new String[] { " | 1 | PV Valle | 1 | 1 | 0 | 0 | 3", " | 2 | CP Norte | 1 | 1 | 0 | 0 | 3",
				" | 3 | CH Ribera | 2 | 0 | 1 | 1 | 1", " | 4 | HC Sur | 2 | 0 | 1 | 1 | 1" }, filas(lista, 4));
		// The position colour marker is visible on the first row.
		View primera = lista.getAdapter().getView(0, null, lista);
		assertEquals(View.VISIBLE, primera.findViewById(R.id.fragment_liga_clasificacion_row_v_color_posicion).getVisibility());

		// Row 2 opens the team screen with that team's id, name, club and league.
		lista.performItemClick(null, 2, lista.getAdapter().getItemId(2));
		Intent equipo = siguiente(liga);
		assertEquals(ActivityEquipo.class.getName(), equipo.getComponent().getClassName());
		assertEquals(13, equipo.getLongExtra("_id", 0));
		assertEquals("CH Ribera", equipo.getStringExtra("nombre"));
		assertEquals(503, equipo.getIntExtra("id_club", 0));
		assertEquals(100001, equipo.getIntExtra("liga", 0));
	}

	@Test
	public void laClasificacionCuentaCadaPartidoJugadoUnaVezYSeRehaceAlBorrarUno() throws Exception {
		ListView lista = lista(liga, 1);
		// Reading the rows first makes sure the standings have loaded before the data changes.
		filas(lista, 4);
		// CP Norte also wins away 2-1: its home and away halves are equal, and both count
		ContentValues cv = new ContentValues();
		cv.put("estado", "F");
		// Match 104 is marked finished with estado F, and three G goals are inserted, two for side
		// 2 and one for side 1, giving the 2-1 away win.
		liga.getContentResolver().update(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "partidos/104"), cv, null, null);
		for (int g = 0; g < 3; g++) {
			cv = new ContentValues();
			cv.put("_id", 9201 + g);
			cv.put("id_partido", 104);
			cv.put("equipo", g == 2 ? 1 : 2);
			cv.put("tipo", "G");
			liga.getContentResolver().insert(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "goles"), cv);
		}
		// The list reloads on its own after the provider changes, so the test polls until the new
		// points show: 6 for two wins.
		esperar(() -> Arrays.equals(new String[] { " | 1 | CP Norte | 2 | 2 | 0 | 0 | 6", " | 2 | PV Valle | 2 | 1 | 0 | 1 | 3",
				" | 3 | CH Ribera | 2 | 0 | 1 | 1 | 1", " | 4 | HC Sur | 2 | 0 | 1 | 1 | 1" }, filas(lista, 4)));

		// Without its home match CP Norte gets no draw for it, and the list reloads
		liga.getContentResolver().delete(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "partidos/101"), null, null);
		// Deleting match 101 removes a played match from both of its teams. CP Norte falls from 6
		// to 3 points and drops below PV Valle, and HC Sur goes down to one match.
		esperar(() -> Arrays.equals(new String[] { " | 1 | PV Valle | 2 | 1 | 0 | 1 | 3", " | 2 | CP Norte | 1 | 1 | 0 | 0 | 3",
				" | 3 | CH Ribera | 2 | 0 | 1 | 1 | 1", " | 4 | HC Sur | 1 | 0 | 1 | 0 | 1" }, filas(lista, 4)));
	}

	private ActivityEquipo equipo(long id, String nombre) throws Exception {
		// Opens a team screen the way the standings would, with its id, name and the league extra.
		Intent i = new Intent(liga, ActivityEquipo.class).putExtra("_id", id).putExtra("nombre", nombre).putExtra("liga", 100001);
		return Robolectric.buildActivity(ActivityEquipo.class, i).setup().get();
	}

	@Test
	public void elEquipoMuestraSuPlantillaYSusEstadisticas() throws Exception {
		ActivityEquipo equipo = equipo(13, "CH Ribera");
		assertEquals("CH Ribera", equipo.getTitle());
		// The squad page lists two players by full name. The stats page fills its text views
		// later, so the test waits for the position field.
		assertArrayEquals(new String[] { " | Dani Prieto Sanz", " | Hugo Ramos Vega" }, filas(lista(equipo, 0), 2));
		View stats = pagina(equipo, R.id.pager, 1);
		esperar(() -> texto(stats, R.id.fragment_equipo_estadisticas_posicion).length() > 0);
		assertEquals(" | 3 | 2 | 0 | 1 | 1 | 1 | 4 | 1", textos(stats));
	}

	@Test
	public void elDialogoDelJugadorMuestraSusCifras() throws Exception {
		ActivityEquipo equipo = equipo(11, "CP Norte");
		ListView plantilla = lista(equipo, 0);
		// Waiting for three squad rows before clicking makes sure the list is loaded.
		filas(plantilla, 3);
		// nombre, fecha, jugados, 5 inicial, goles (G and P), asistencias, penaltis tirados y marcados, faltas
		plantilla.performItemClick(null, 0, plantilla.getAdapter().getItemId(0));
		assertEquals(" | Marc Soler Puig | 12/03/1995 | 1 | 1 | 2 | 0 | 1 | 1 | 0 | 0", cifras());
		// Dismissed so that cifras waits for the next player's dialog rather than reading this
		// one.
		ShadowDialog.getLatestDialog().dismiss();
		// A missed free shot counts as taken, not as a goal; an assist only on a G goal
		plantilla.performItemClick(null, 1, plantilla.getAdapter().getItemId(1));
		assertEquals(" | Pau Vidal Roca | 02/07/1998 | 1 | 0 | 0 | 1 | 0 | 0 | 1 | 0", cifras());
	}

	private static String cifras() throws Exception {
		// Waits until the latest dialog is showing with a non-empty name, since the figures arrive
		// after the dialog opens, then reads every text in its window.
		esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_jugador_nombre) != null
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_jugador_nombre)).getText().length() > 0);
		return textos(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_jugador_nombre).getRootView());
	}

	private static ActivityPartido partido(long id) {
		// Opens a match screen for the given id in the same league that was loaded.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityPartido.class).putExtra("_id", id).putExtra("liga", 100001);
		return Robolectric.buildActivity(ActivityPartido.class, i).setup().get();
	}

	@Test
	public void elPartidoMuestraCabeceraEventosAlineacionesYEstadisticas() throws Exception {
		ActivityPartido p = partido(101);
		View cabecera = p.findViewById(R.id.activity_partido_equipo_local_nombre);
		// The header fills in later, and a non-empty state text is the sign that it is done.
		esperar(() -> texto(p.getWindow().getDecorView(), R.id.activity_partido_estado).length() > 0);
		assertEquals("CP ", texto(cabecera.getRootView(), R.id.activity_partido_equipo_local_nombre));
		assertEquals("2", texto(cabecera.getRootView(), R.id.activity_partido_equipo_local_goles));
		assertEquals("Finalizado", texto(cabecera.getRootView(), R.id.activity_partido_estado));
		assertEquals("1", texto(cabecera.getRootView(), R.id.activity_partido_equipo_visitante_goles));
		assertEquals("HC ", texto(cabecera.getRootView(), R.id.activity_partido_equipo_visitante_nombre));

		// Events in minute order: "5:10" is read as "05:10"
		ListView eventos = (ListView) pagina(p, R.id.activity_partido_viewpager, 0).findViewById(android.R.id.list);
		// Each row pairs a time with a description; missed penalties and free shots name only the
		// team.
		assertArrayEquals(new String[] { " | 05:10 | Gol de Marc Soler Puig para CP ", " | 12:00 | Gol de falta directa de Luis Garcia Ruiz para HC ",
				" | 20:45 | Gol de penalti de Marc Soler Puig para CP ", " | 22:00 | Fallo penalti de HC ", " | 24:30 | Fallo falta directa de CP " },
				filas(eventos, 5));

		View alineacion = pagina(p, R.id.activity_partido_viewpager, 1);
		esperar(() -> texto(alineacion, R.id.fragment_partido_alineacion_text_j1visitante).length() > 0);
		// Row 1 of the line-up joins the home number and player with the away player and number.
		// An empty slot shows as empty text, as j3visitante does.
		assertEquals("7 Marc Soler Puig Luis Garcia Ruiz 9", texto(alineacion, R.id.fragment_partido_alineacion_text_n1local) + " "
				+ texto(alineacion, R.id.fragment_partido_alineacion_text_j1local) + " " + texto(alineacion, R.id.fragment_partido_alineacion_text_j1visitante)
				+ " " + texto(alineacion, R.id.fragment_partido_alineacion_text_n1visitante));
		assertEquals("Jordi Mas Bosch", texto(alineacion, R.id.fragment_partido_alineacion_text_j3local));
		assertEquals("", texto(alineacion, R.id.fragment_partido_alineacion_text_j3visitante));

		// Tabs and pages stay in step
		TabHost tabs = (TabHost) p.findViewById(R.id.activity_partido_tabhost);
		ViewPager pager = (ViewPager) p.findViewById(R.id.activity_partido_viewpager);
		// Selecting tab 2 moves the pager to page 2, and later setting the pager to 0 brings the
		// tab back to 0.
		tabs.setCurrentTab(2);
		assertEquals(2, pager.getCurrentItem());
		View stats = pagina(p, R.id.activity_partido_viewpager, 2);
		esperar(() -> texto(stats, R.id.fragment_partido_estadisticas_goles_local).length() > 0);
		// goles, de penalti, de falta, penaltis fallados, faltas falladas: local | visitante
		assertEquals(" | 2 | 1 | 1 | 0 | 0 | 1 | 0 | 1 | 1 | 0", textos(stats));
		// false skips the scroll animation, so the page changes at once.
		pager.setCurrentItem(0, false);
		assertEquals(0, tabs.getCurrentTab());
	}

	@Test
	public void unPartidoSinAlineacionesLoDice() throws Exception {
		// Match 102 has no stored line-ups, so the page shows the no-line-ups message and hides
		// the line-up layout.
		View alineacion = pagina(partido(102), R.id.activity_partido_viewpager, 1);
		View sin = alineacion.findViewById(R.id.fragment_partido_alineacion_tv_noAlineaciones);
		esperar(() -> sin.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, alineacion.findViewById(R.id.fragment_partido_alineacion_ll_alineaciones).getVisibility());
	}
}
