/*
 * Shows one team in two swipeable tabs, a squad list and a statistics page, reusing the league
 * layout and ActivityLiga.montarPaginas to link tabs and pages. The launching intent must carry
 * "nombre", the league under AppData.LIGA and the team "_id". These extras set the title and both
 * fragments' arguments. onResume and onPause keep AppData's current-activity mark in step.
 */
package com.bradavel.assyshockey.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradavel.assyshockey.R;
import com.bradavel.assyshockey.data.AppData;

import java.util.ArrayList;
import java.util.List;

/**
 * Pantalla de un equipo: plantilla y estadísticas, cada una en una pestaña.
 */
public class ActivityEquipo extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liga);

		Bundle extras = getIntent().getExtras();
		setTitle(extras.getString("nombre"));

		// Ambos fragments reciben la liga y el id del equipo ("_id")
		Bundle bundle = new Bundle();
		bundle.putInt(AppData.LIGA, extras.getInt(AppData.LIGA));
		bundle.putLong("_id", extras.getLong("_id"));
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new FragmentEquipoPlantilla());
		fragments.add(new FragmentEquipoEstadisticas());
		for (Fragment f : fragments) f.setArguments(bundle);

		// Titles and fragments must be in the same order, because tab i shows page i.
		ActivityLiga.montarPaginas(this, (ViewPager) findViewById(R.id.pager), new String[] { "Plantilla", "Estadísticas" }, fragments);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppData.setCurrentActivity(AppData.Activity_Equipo);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppData.setCurrentActivity(AppData.Null);
	}
}
