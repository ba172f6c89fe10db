/*
 * Shows one league as two tabbed pages, its matches and its standings. It also provides
 * montarPaginas, which ActivityEquipo uses too, to bind action-bar tabs to a ViewPager. The league
 * id comes from the intent extra AppData.LIGA, is turned into the title through AppData's
 * competition lookup, and is passed to both fragments. The options menu opens the notifications
 * and settings screens, and onResume and onPause set and clear AppData's current-activity mark.
 */
package com.bradavel.assyshockey.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradavel.assyshockey.R;
import com.bradavel.assyshockey.data.AppData;
import com.bradavel.assyshockey.utils.MyPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pantalla de una liga: partidos por jornada y clasificación, cada uno en una pestaña.
 */
public class ActivityLiga extends SherlockFragmentActivity {

	/**
	 * League id read from the intent, set once in onCreate.
	 */
	private int liga;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liga);

		// A missing extra gives -1, which is passed on unchanged to the title lookup and to the
		// fragments.
		liga = getIntent().getIntExtra(AppData.LIGA, -1);
		setTitle(AppData.idCompeticionToLigaName(AppData.ligaIdToidCompeticion(liga)));

		// Ambos fragments reciben la liga en sus argumentos
		Bundle bundle = new Bundle();
		bundle.putInt(AppData.LIGA, liga);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new FragmentLigaPartidos());
		fragments.add(new FragmentLigaClasificacion());
		for (Fragment f : fragments) f.setArguments(bundle);

		montarPaginas(this, (ViewPager) findViewById(R.id.pager), new String[] { "Partidos", "Clasificación" }, fragments);
	}

	/**
	 * Une las pestañas de la action bar con las páginas del ViewPager, una por fragment y en el
	 * mismo orden que los títulos.
	 */
	static void montarPaginas(SherlockFragmentActivity activity, final ViewPager pager, String[] titulos, List<Fragment> fragments) {
		// Two listeners keep tabs and pager in step in both directions: a swipe selects the
		// matching tab, and a tab selection moves the pager to that position.
		final ActionBar actionBar = activity.getSupportActionBar();
		pager.setAdapter(new MyPageAdapter(activity.getSupportFragmentManager(), fragments));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
		});
		TabListener tabListener = new TabListener() {
			@Override
			public void onTabSelected(Tab tab, FragmentTransaction ft) {
				pager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(Tab tab, FragmentTransaction ft) {
			}

			@Override
			public void onTabReselected(Tab tab, FragmentTransaction ft) {
			}
		};
		// Tabs are added in title order, so tab position i matches page i only when titulos and
		// fragments have the same order and length.
		for (String titulo : titulos) {
			actionBar.addTab(actionBar.newTab().setText(titulo).setTabListener(tabListener));
		}
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_liga, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks the item as handled; any other id, such as the home button, goes to
		// the superclass.
		switch (item.getItemId()) {
		case R.id.action_notificaciones:
			startActivity(new Intent(this, ActivityNotificaciones.class));
			return true;
		case R.id.action_ajustes:
			startActivity(new Intent(this, ActivityAjustes.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppData.setCurrentActivity(AppData.Activity_Liga);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppData.setCurrentActivity(AppData.Null);
	}
}
