/*
 * Robolectric tests for the team-notification screen and the settings screen. The first test loads
 * a league through the chooser against the local server, then adds a team of another competition
 * so that a third tab appears. It then toggles notifications per team and per whole competition
 * through the menu, reading the "notificacion" column back with Pruebas.leer. The second test
 * checks that the settings list shows four preferences and that clicking one stores its key in the
 * default shared preferences.
 */
package com.bradavel.assyshockey;

import static com.bradavel.assyshockey.Pruebas.esperar;
import static com.bradavel.assyshockey.Pruebas.filas;
import static com.bradavel.assyshockey.Pruebas.leer;
import static com.bradavel.assyshockey.Pruebas.siguiente;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ListView;

import com.bradavel.assyshockey.provider.HockeyProvider;
import com.bradavel.assyshockey.ui.ActivityAjustes;
import com.bradavel.assyshockey.ui.ActivityLiga;
import com.bradavel.assyshockey.ui.ActivityLigaChooser;
import com.bradavel.assyshockey.ui.ActivityNotificaciones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AjustesTest {

	/**
	 * Builds the view for row fila fresh from the adapter and reads its status checkbox, so the
	 * result reflects the adapter's current data.
	 */
	private static boolean marcado(ListView l, int fila) {
		return ((CheckBox) l.getAdapter().getView(fila, null, l).findViewById(R.id.notificaciones_row_status)).isChecked();
	}

	@Test
	public void lasNotificacionesSeSiguenPorEquipoOPorLigaEntera() throws Exception {
		Pruebas.servidor();
		ActivityLigaChooser chooser = Robolectric.buildActivity(ActivityLigaChooser.class).setup().get();
		chooser.findViewById(R.id.button_okliga).performClick();
		siguiente(chooser);
		// A Primera team, for the third tab
		ContentValues cv = new ContentValues();
		cv.put("_id", 21);
		cv.put("nombre", "CP Costa");
		cv.put("id_club", 505);
		cv.put("id_competicion", 2);
		// Inserted straight through the content provider with id_competicion 2, so that
		// ActivityNotificaciones builds a third tab for that competition.
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "equipos"), cv);

		Arriba n = Robolectric.buildActivity(Arriba.class).setup().get();
		assertEquals(3, n.getSupportActionBar().getTabCount());
		// Its pager keeps no fragment tags: page 0 is the pager's first child
		ListView ok = (ListView) ((ViewGroup) n.findViewById(R.id.pager)).getChildAt(0).findViewById(android.R.id.list);
		assertArrayEquals(new String[] { " | CP Norte", " | HC Sur", " | CH Ribera", " | PV Valle" }, filas(ok, 4));
		assertFalse(marcado(ok, 0));

		// A click toggles only the team in that row: the stored values go from all zeros to a 1
		// for the first team, and back to zeros on the second click. The test waits for the
		// checkbox because it redraws later.
		ok.performItemClick(null, 0, ok.getAdapter().getItemId(0));
		assertEquals("1,0,0,0,", leer("equipos", "notificacion", "id_competicion = 1"));
		esperar(() -> marcado(ok, 0));
		ok.performItemClick(null, 0, ok.getAdapter().getItemId(0));
		assertEquals("0,0,0,0,", leer("equipos", "notificacion", "id_competicion = 1"));

		RoboMenu menu = new RoboMenu(n);
		n.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		n.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_marcar_notificaciones));
		// Marking from the menu acts on the competition of the selected tab, so all four teams of
		// competition 1 get 1.
		assertEquals("1,1,1,1,", leer("equipos", "notificacion", "id_competicion = 1"));
		// The third tab is Primera (competition 2)
		n.getSupportActionBar().setSelectedNavigationItem(2);
		n.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_marcar_notificaciones));
		assertEquals("1,", leer("equipos", "notificacion", "id_competicion = 2"));
		// Clearing on the third tab resets only competition 2; competition 1 keeps its four 1s.
		n.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_borrar_notificaciones));
		assertEquals("0,", leer("equipos", "notificacion", "id_competicion = 2"));
		assertEquals("1,1,1,1,", leer("equipos", "notificacion", "id_competicion = 1"));

		// The home item triggers up navigation, which Arriba records in its arriba field instead
		// of carrying out.
		n.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
		assertEquals(ActivityLiga.class.getName(), n.arriba.getComponent().getClassName());
	}

	/** Android's activity manager takes the up navigation; Robolectric has none, so this keeps it. */
	public static class Arriba extends ActivityNotificaciones {
		/**
		 * Intent from the last navigateUpTo call; it stays null until that call happens.
		 */
		Intent arriba;

		@Override
		public boolean navigateUpTo(Intent upIntent) {
			arriba = upIntent;
			// Returning true reports the navigation as done without starting anything.
			return true;
		}
	}

	@Test
	public void losAjustesGuardanLasPreferenciasQueLeenLasNotificaciones() throws Exception {
		ActivityAjustes a = Robolectric.buildActivity(ActivityAjustes.class).setup().get();
		ListView l = a.getListView();
		assertArrayEquals(new String[] { " | Sonido", " | Tono", " | Vibrar", " | Luz LED" }, filas(l, 4));
		// Row 2 is "Vibrar". Clicking it turns that checkbox preference from unset to true, while
		// "Sonido" stays unset and reads as the false default.
		l.performItemClick(l.getAdapter().getView(2, null, l), 2, l.getAdapter().getItemId(2));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean(a.getString(R.string.pref_key_vibrar), false));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean(a.getString(R.string.pref_key_sonido), false));
	}
}
