package com.bradavel.assyshockey;

import static com.bradavel.assyshockey.Pruebas.abrir;
import static com.bradavel.assyshockey.Pruebas.siguiente;
import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.bradavel.assyshockey.provider.HockeyProvider;
import com.bradavel.assyshockey.ui.ActivityLiga;
import com.bradavel.assyshockey.ui.ActivityLigaCarga;
import com.bradavel.assyshockey.ui.ActivityLigaChooser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DescargaTest {
	private ContentResolver cr;

	@Before
	public void servidor() throws Exception {
		Pruebas.servidor();
		cr = RuntimeEnvironment.getApplication().getContentResolver();
	}

	private int contar(String path, String where) {
		Cursor c = cr.query(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, path), null, where, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void laPrimeraEleccionDescargaLaBaseYLaSiguienteNo() throws Exception {
		ActivityLigaChooser chooser = Robolectric.buildActivity(ActivityLigaChooser.class).setup().get();
		chooser.findViewById(R.id.button_okliga).performClick();
		Intent carga = siguiente(chooser);
		assertEquals(ActivityLigaCarga.class.getName(), carga.getComponent().getClassName());
		assertEquals(100001, carga.getIntExtra("liga", 0));
		assertEquals(4, contar("equipos", "id_competicion = 1"));
		assertEquals(9, contar("jugadores", "id_competicion = 1"));
		assertEquals(1, contar("competiciones", "_id = 1 AND descargada = 1"));

		Intent liga = siguiente(abrir(carga).get());
		assertEquals(ActivityLiga.class.getName(), liga.getComponent().getClassName());
		assertEquals(5, contar("partidos", "id_competicion = 1"));
	}
}
