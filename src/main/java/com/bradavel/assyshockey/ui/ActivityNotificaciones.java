/*
 * Shows the user's teams in three swipeable pages, one per competition, and lets the user switch
 * each team's notification flag on or off through the app's content provider. The ViewPager and
 * the action bar tabs follow each other: choosing a tab moves the pager, and swiping selects the
 * tab. Each page is a list fragment that loads the "equipos" rows for one competition id with a
 * CursorLoader. It reaches the activity through FragmentNotificacionesConnector to update a single
 * team when a row is tapped. The menu can set or clear the flag for every team in the competition
 * of the visible page. Pages 0, 1 and 2 map to competition ids 1, 3 and 2, and this mapping is
 * repeated in the menu handler and in each fragment's query.
 */
package com.bradavel.assyshockey.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.bradavel.assyshockey.R;
import com.bradavel.assyshockey.data.AppData;
import com.bradavel.assyshockey.provider.HockeyProvider;
import com.bradavel.assyshockey.utils.Equipo;
import com.bradavel.assyshockey.utils.FragmentNotificacionesConnector;
import com.bradavel.assyshockey.utils.NotificacionesCursorAdapter;

public class ActivityNotificaciones extends SherlockFragmentActivity implements
		FragmentNotificacionesConnector{
	private final String TAG ="NotificacionesActivity";
	/**
	 * Shared by the tab listener and the menu handler, which reads the current page to choose a
	 * competition id.
	 */
	private ViewPager mViewPager;
	/**
	 * Assigned only in addActionBarTabs and read by onPageChangeListener, so onCreate must call
	 * addActionBarTabs before any page change is handled.
	 */
	private ActionBar actionBar;
	
	//*************************** onCreate ********************************************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_notificaciones);
		// Turns on the Up arrow, whose android.R.id.home click is handled in
		// onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		mViewPager = (ViewPager)findViewById(R.id.pager);
		mViewPager.setOnPageChangeListener(onPageChangeListener);
		// The adapter defines three pages, and addActionBarTabs adds exactly three tabs in the
		// same order, so a page index and a tab index mean the same thing.
		mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
		
		addActionBarTabs();
	}
	
	//******************************* onCreateOptionsMenu *******************************
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflate = getSupportMenuInflater();
		inflate.inflate(R.menu.activity_notificaciones, menu);
		return true;
	}
	//******************************* onOptionsItemSelected *****************************
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Only the Up case returns true. The mark and clear cases break out of the switch and
		// reach the final return false.
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpTo(this, new Intent(this, ActivityLiga.class));
			return true;
		case R.id.action_marcar_notificaciones:			
			// Page index to competition id: for example, on page 1 ("OK Fem.") this marks
			// competition 3, the same id LigaOkFem queries. A page index outside 0..2 matches no
			// case and does nothing.
			switch (mViewPager.getCurrentItem()){
			case 0: marcarTodoLiga(1);break;
			case 1: marcarTodoLiga(3);break;
			case 2: marcarTodoLiga(2);break;
			}
			break;
		case R.id.action_borrar_notificaciones:
			// Uses the same page-to-competition mapping as the mark case, but sets the flag to 0.
			switch (mViewPager.getCurrentItem()){
			case 0: desmarcarTodoLiga(1);break;
			case 1: desmarcarTodoLiga(3);break;
			case 2: desmarcarTodoLiga(2);break;
			}
			
			break;
		}
		return false;
	}
	
	//******************************* viewpager ******************************************	
	/**
	 * Extendemos FragmentStatePagerAdapter
	 */
	public class ViewPagerAdapter extends FragmentStatePagerAdapter{
		
		/**
		 * Must match the number of cases in getItem and the number of tab labels in
		 * addActionBarTabs.
		 */
		private final int PAGES =3;
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);		
		}
		@Override
		public Fragment getItem(int position) {
			// A new fragment is built on each call. The state pager adapter can destroy pages that
			// are off screen and ask for them again later, so fragments must not rely on being
			// kept alive.
			Fragment fragment;
			switch (position){
				case 0:
					fragment = new LigaOk();
					break;
				case 1:
					fragment = new LigaOkFem();
					break;
				case 2:		
					fragment = new LigaPrimera();
					break;
				default:			
					// Any position other than 0, 1 or 2 throws, which keeps getCount and this
					// switch in step.
					throw new IllegalArgumentException("The item position should be less or equal to:" + (PAGES));
			}
					
			return fragment;
		}
		
		@Override
		public int getCount() {		
			return PAGES;
		}
		
	}
	
	//******************************* onPageChangeListener - ViewPager ************************
	private ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener(){
		@Override
		public void onPageSelected(int position) {		
			super.onPageSelected(position);
			// Keeps the tab strip in line with a swipe. Selecting the tab then runs tabListener,
			// which moves the pager to the position it is already on.
			actionBar.setSelectedNavigationItem(position);
		}
	};
	//******************************* TabListener **************************************	
	private TabListener tabListener = new TabListener(){

		@Override
		public void onTabSelected(Tab tab, FragmentTransaction ft) {		     
			Log.i(TAG, "Seleccionada " + tab.getPosition());
			// The tab position is used directly as the pager index, which depends on tabs and
			// pages being added in the same order.
			mViewPager.setCurrentItem(tab.getPosition());
		}

		@Override
		public void onTabUnselected(Tab tab, FragmentTransaction ft) {
			
		}

		@Override
		public void onTabReselected(Tab tab, FragmentTransaction ft) {
			
		}
		
	};	
	
	//******************************* addActionBarTabs *******************************
	private void addActionBarTabs(){		
		
		actionBar = getSupportActionBar();		
		
		// Label order must follow the page order in ViewPagerAdapter: OK (competition 1), OK Fem.
		// (3), 1ª Div. (2).
		String[] concursos = {"OK","OK Fem.","1ª Div."};
		for (String string : concursos) {
			Tab tab = actionBar.newTab().setText(string).setTabListener(tabListener);
			actionBar.addTab(tab);
		}
		// The tabs are shown only once the action bar is switched to tab navigation.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}
	
	//******************************* updateNotificacion ***************************************
	/**
	 * Cada vez que se pulse en un equipo llamamos a este metodo.
	 * @return true si se ha actualizado correctamente.
	 */
	@Override
	public boolean updateNotificacionBD(long id_equipo, boolean marcar){
		// Called by every page fragment through the connector. It writes notificacion = 1 or 0 to
		// the single row at equipos/<id>. For example, id 42 with marcar false gives
		// BASE_CONTENT_URI/equipos/42 with notificacion 0. It returns true whatever update
		// reports, including when no row matches.
		Log.i(TAG, "updateNotificacion("+id_equipo+","+marcar+" )");
		ContentResolver cr = getContentResolver();
		ContentValues cv = new ContentValues();
		int iMarcar = (marcar)?1:0;
        cv.put("notificacion",iMarcar);
        
        cr.update(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "equipos/"+id_equipo), cv, null, null);
        
		return true;
	}
	
	/**
	 * Clears the flag for every team of one competition in a single provider update. For example,
	 * id_competicion 3 gives selectionArgs {"3"}.
	 */
	private void desmarcarTodoLiga(int id_competicion){
		// update equipos set notificacion=0 where id_competicion=?;
		ContentResolver cr = getContentResolver();
		ContentValues values = new ContentValues();
		values.put("notificacion", 0);		
		String where = "id_competicion = ?";
		String[] selectionArgs = {String.valueOf(id_competicion)};
		cr.update(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "equipos"), values, where, selectionArgs);
	}
	
	/**
	 * Mirror of desmarcarTodoLiga that sets the flag to 1 for all teams of the competition.
	 */
	private void marcarTodoLiga(int id_competicion){
		// update equipos set notificacion=1 where id_competicion=?;
		ContentResolver cr = getContentResolver();
		ContentValues values = new ContentValues();
		values.put("notificacion", 1);		
		String where = "id_competicion = ?";
		String[] selectionArgs = {String.valueOf(id_competicion)};
		cr.update(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "equipos"), values, where, selectionArgs);
	}
	
	
	//************************** CICLO DE VIDA *****************************
	@Override
	protected void onResume() {
		super.onResume();
		// Records this screen as the current one in AppData while it is in the foreground.
		AppData.setCurrentActivity("Activity_Notificaciones");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the record with the literal string "null", not a null reference.
		AppData.setCurrentActivity("null");

	}
	@Override
	protected void onStart() {
		// onStart, onStop, onDestroy and onRestart only pass through to the superclass.
		super.onStart();		
	}

	
	@Override
	protected void onStop() {					
		super.onStop();	
	}
	@Override
	protected void onDestroy() {				
		super.onDestroy();
	}	
	
	@Override
	protected void onRestart() {
		super.onRestart();		
	}
		
	
//**************************************************************************************
	
	/**
	 * LIGAOK
	 */
	public static class LigaOk extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor>{
		/**
		 * Each page fragment uses its own loader id (1000, 2000 or 3000) together with its own
		 * selection.
		 */
		private static int LOADER_ID =1000;
		private NotificacionesCursorAdapter mNotificacionesCursorAdapter;
		FragmentNotificacionesConnector fragmentConnector;
		
		/** ***************************** ONATTACH ***************************** **/
		@Override
		public void onAttach(Activity activity) {		
			super.onAttach(activity);
			// The host activity must implement FragmentNotificacionesConnector, or this cast
			// throws ClassCastException when the fragment is attached.
			fragmentConnector = (FragmentNotificacionesConnector)activity;
		}
		/** ************************* onCreateView ***************************** **/
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {			
			View rootView = inflater.inflate(R.layout.fragment_list_notificaciones_equipos, container, false);	
			return rootView;
		}
		/** **********************onActivityCreated******************************* **/
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {		
			super.onActivityCreated(savedInstanceState);					
			// The adapter starts with no cursor, and the list stays empty until onLoadFinished
			// swaps one in.
			mNotificacionesCursorAdapter = new NotificacionesCursorAdapter(getActivity(),null,0);
			setListAdapter(mNotificacionesCursorAdapter);
			// On re-creation, initLoader reuses an existing loader with this id and delivers its
			// last cursor, so the query is not run again.
			getLoaderManager().initLoader(LOADER_ID, null, this);		
		}
		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {		
			super.onListItemClick(l, v, position, id);			
			// The click sends the opposite of the row's current flag, so each tap flips that team
			// between marked and unmarked.
			Equipo equipo = mNotificacionesCursorAdapter.getItem(position);
			fragmentConnector.updateNotificacionBD(equipo.get_id(), !equipo.isNotificacion());
			Log.i("MARCAR", equipo.get_id() + " - " + !equipo.isNotificacion());
		}
		
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {		

			String[] projection = {BaseColumns._ID,
					"nombre",
					"id_club",
					"id_competicion",
					"id_campo",
					"notificacion"};
			
			// Restricts the list to competition 1, the id that page 0 in the activity's menu
			// handler also uses.
			String selection = "id_competicion = ?";
			
			String[] selectionArgs = {"1"};
		
			CursorLoader mCursorLoader = new CursorLoader(
					getActivity(), 
					Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "equipos"),
					projection, 
					selection,	
					selectionArgs, null);					
			return mCursorLoader;
		}
		
		/**
		 * swapCursor hands the new cursor to the adapter without closing the old one, because the
		 * CursorLoader owns and closes the cursors it delivers.
		 */
		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {		
			((NotificacionesCursorAdapter)getListAdapter()).swapCursor(cursor);		
		}
		/**
		 * Drops the adapter's reference when the loader resets, so the list does not read a cursor
		 * that is about to be closed.
		 */
		@Override
		public void onLoaderReset(Loader<Cursor> loader) {		
			((NotificacionesCursorAdapter)getListAdapter()).swapCursor(null);		
		}
	}
	
	/**
	 * LIGAOKFEM
	 */
	public static class LigaOkFem extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor>{
		private static int LOADER_ID =2000;
		private NotificacionesCursorAdapter mNotificacionesCursorAdapter;
		FragmentNotificacionesConnector fragmentConnector;
		
		/** ***************************** ONATTACH ***************************** **/
		@Override
		public void onAttach(Activity activity) {		
			super.onAttach(activity);
			// Same connector rule as LigaOk: the host must implement the interface, or attaching
			// fails with a ClassCastException.
			fragmentConnector = (FragmentNotificacionesConnector)activity;		
		}
		/** ************************* onCreateView ***************************** **/
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {			
			View rootView = inflater.inflate(R.layout.fragment_list_notificaciones_equipos, container, false);		
			return rootView;
		}
		/** **********************onActivityCreated******************************* **/
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {		
			super.onActivityCreated(savedInstanceState);					
			// Starts with an empty adapter, which the loader fills once its query finishes.
			mNotificacionesCursorAdapter = new NotificacionesCursorAdapter(getActivity(),null,0);
			setListAdapter(mNotificacionesCursorAdapter);
			getLoaderManager().initLoader(LOADER_ID, null, this);		
		}
		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {		
			super.onListItemClick(l, v, position, id);			
			Equipo equipo = mNotificacionesCursorAdapter.getItem(position);
			// Flips the tapped team's flag through the activity, like LigaOk but without logging.
			fragmentConnector.updateNotificacionBD(equipo.get_id(), !equipo.isNotificacion());		
		}
		
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {		

			String[] projection = {BaseColumns._ID,
					"nombre",
					"id_club",
					"id_competicion",
					"id_campo",
					"notificacion"
			};
			
			String selection = "id_competicion = ?";
			
			// Competition 3, which the activity maps to page 1 in its menu handler.
			String[] selectionArgs = {"3"};
		
			CursorLoader mCursorLoader = new CursorLoader(
					getActivity(), 
					Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "equipos"),
					projection, 
					selection,	
					selectionArgs, null);					
			return mCursorLoader;
		}
		
		/**
		 * Shows the cursor delivered by the loader. The loader, not this fragment, closes the
		 * cursor it replaces.
		 */
		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {		
			((NotificacionesCursorAdapter)getListAdapter()).swapCursor(cursor);		
		}
		/**
		 * Releases the cursor when the loader resets, leaving the list empty.
		 */
		@Override
		public void onLoaderReset(Loader<Cursor> loader) {		
			((NotificacionesCursorAdapter)getListAdapter()).swapCursor(null);		
		}
	}
	
	/**
	 * LIGAPRIMERA
	 */
	public static class LigaPrimera extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor>{
		private static int LOADER_ID =3000;
		private NotificacionesCursorAdapter mNotificacionesCursorAdapter;
		FragmentNotificacionesConnector fragmentConnector;
		
		/** ***************************** ONATTACH ***************************** **/
		@Override
		public void onAttach(Activity activity) {		
			super.onAttach(activity);
			// The host activity must implement FragmentNotificacionesConnector, or this cast fails
			// when the fragment is attached.
			fragmentConnector = (FragmentNotificacionesConnector)activity;			
		}
		/** ************************* onCreateView ***************************** **/
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {			
			View rootView = inflater.inflate(R.layout.fragment_list_notificaciones_equipos, container, false);		
			return rootView;
		}
		/** **********************onActivityCreated******************************* **/
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {		
			super.onActivityCreated(savedInstanceState);					
			// The adapter starts without a cursor and is filled in onLoadFinished.
			mNotificacionesCursorAdapter = new NotificacionesCursorAdapter(getActivity(),null,0);
			setListAdapter(mNotificacionesCursorAdapter);
			getLoaderManager().initLoader(LOADER_ID, null, this);		
		}
		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {		
			super.onListItemClick(l, v, position, id);			
			Equipo equipo = mNotificacionesCursorAdapter.getItem(position);
			// Sends the opposite of the current flag, so a tap turns notifications on or off for
			// that team.
			fragmentConnector.updateNotificacionBD(equipo.get_id(), !equipo.isNotificacion());
		}
		
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {		

			String[] projection = {BaseColumns._ID,
					"nombre",
					"id_club",
					"id_competicion",
					"id_campo",
					"notificacion"
			};
			
			String selection = "id_competicion = ?";
			
			// Competition 2, which the activity maps to page 2 in its menu handler.
			String[] selectionArgs = {"2"};
		
			CursorLoader mCursorLoader = new CursorLoader(
					getActivity(), 
					Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "equipos"),
					projection, 
					selection,	
					selectionArgs, null);					
			return mCursorLoader;
		}
		
		/**
		 * Hands the loaded cursor to the adapter. Closing the previous cursor is left to the
		 * CursorLoader.
		 */
		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {		
			((NotificacionesCursorAdapter)getListAdapter()).swapCursor(cursor);		
		}
		/**
		 * Clears the adapter's cursor when the loader resets, so the list no longer reads from a
		 * cursor that is being closed.
		 */
		@Override
		public void onLoaderReset(Loader<Cursor> loader) {		
			((NotificacionesCursorAdapter)getListAdapter()).swapCursor(null);		
		}
	}
	
	
	

}
