/*
 * Shows one match. It reads the league and match id from the launching Intent, loads the match's
 * score row through a CursorLoader on the provider's estado_partido path, and fills the header
 * with team short names, crests, goals and a state label. Below the header, a TabHost and a
 * ViewPager show three fragments, and each fragment receives the same league and match id. The tab
 * listener and the page listener copy the selected index between tabs and pages, so the tab order
 * and the fragment list order must match. Lifecycle hooks record a state string in AppData and
 * start and stop analytics tracking.
 */
package com.bradavel.assyshockey.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.bradavel.assyshockey.R;
import com.bradavel.assyshockey.data.AppData;
import com.bradavel.assyshockey.provider.HockeyProvider;
import com.bradavel.assyshockey.utils.MyPageAdapter;
import com.bradavel.assyshockey.utils.MyTabFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ActivityPartido extends SherlockFragmentActivity
		implements LoaderManager.LoaderCallbacks<Cursor>, TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
	
	/**
	 * Passed to initLoader at the end of onCreate. onCreateLoader ignores its id argument and
	 * builds the match query for whatever id is passed.
	 */
	private static int LOADER_ID = 1008;
	
	private final String TAG = "ActivityPartido";
	
	private TextView tvNombreLocal, tvNombreVisitante;
	private TextView tvGolesLocal, tvGolesVisitante;
	private ImageView ivEscudoLocal, ivEscudoVisitante;
	private TextView tvEstado;
	
	private TabHost mTabHost;
	private ViewPager mViewPager;
	MyPageAdapter pageAdapter;
	
	ImageLoader imageLoader;
	DisplayImageOptions options;
	
	/**
	 * Both start at -1 and are then set from the Intent extras "_id" and "liga". getFragments
	 * forwards them to every tab fragment, and id_partido becomes the last segment of the loader
	 * URI.
	 */
	private long id_partido;
	private int liga;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partido);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// -- Get params from ActivityLiga --
		Bundle params = getIntent().getExtras();
		// -1 marks a value that was not received. finish() only asks the activity to close, so the
		// rest of onCreate still runs and builds the loader and fragments with the values held
		// here.
		liga = -1;
		id_partido = -1;
		if(params != null){
			liga = params.getInt("liga");
			id_partido = params.getLong("_id");
			Log.i(TAG, "Params partido [liga = " + liga + ", id_partido = " + id_partido + "]");
			if(liga == -1 || id_partido == -1){
				Toast.makeText(this, "Error al cargar partido", Toast.LENGTH_SHORT).show();
				ActivityPartido.this.finish();
			}
		} else {
			Toast.makeText(this, "Error al cargar partido", Toast.LENGTH_SHORT).show();
			ActivityPartido.this.finish();
		}
    	
    	
    	// -- Create Imageloader for down escudos --
		imageLoader = ImageLoader.getInstance();
        // Create global configuration and initialize ImageLoader with this configuration
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// File cache
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.spinner_76_inner_holo)
        .showImageForEmptyUri(android.R.drawable.ic_media_pause)
        .showImageOnFail(R.drawable.logo_federacion2)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .build();	
		
		// The header views are assigned before initLoader is called, so the loader callback that
		// writes to them finds them set.
		tvNombreLocal = (TextView) findViewById(R.id.activity_partido_equipo_local_nombre);
    	tvNombreVisitante = (TextView) findViewById(R.id.activity_partido_equipo_visitante_nombre);
    	tvGolesLocal = (TextView) findViewById(R.id.activity_partido_equipo_local_goles);
    	tvGolesVisitante = (TextView) findViewById(R.id.activity_partido_equipo_visitante_goles);
    	
    	ivEscudoLocal = (ImageView) findViewById(R.id.activity_partido_iv_escudo_local);
    	ivEscudoVisitante = (ImageView) findViewById(R.id.activity_partido_iv_escudo_visitante);
    	
    	tvEstado = (TextView) findViewById(R.id.activity_partido_estado);
		
    	mViewPager = (ViewPager) findViewById(R.id.activity_partido_viewpager);
		
		// Inicializar TabHost
		this.initialiseTabHost();
		
		// The fragment order (events, lineups, statistics) must match the tab order in
		// initialiseTabHost, because onTabChanged and onPageScrolled treat a tab index and a page
		// index as the same number.
		List<Fragment> fragments = getFragments();
		pageAdapter = new MyPageAdapter(getSupportFragmentManager(), 
				fragments);
		mViewPager.setAdapter(pageAdapter);
		// Registering the activity as page listener lets onPageScrolled move the tab selection
		// along with swipes.
		mViewPager.setOnPageChangeListener(this);
		
		// Iniciar loader
		getSupportLoaderManager().initLoader(LOADER_ID, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The URI is the provider base plus "estado_partido/" plus the id, so match 42 gives
		// ".../estado_partido/42". The projection, selection and sort are null, so the provider
		// decides the columns and order.
		return new CursorLoader(this,
                Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "estado_partido/" + id_partido),
                null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader,
			Cursor cursor) {
		// Only the first row is used. A null or empty cursor is logged and leaves the header as it
		// was.
		if(cursor != null && cursor.moveToFirst()){
			
			// getColumnIndex returns -1 for a column the cursor lacks, and reading index -1 fails.
			// These names must therefore match the columns the provider returns.
			int goles_equipo_local = cursor.getColumnIndex("goles_equipo_local"),
				goles_equipo_visitante = cursor.getColumnIndex("goles_equipo_visitante");
			int nombre_equipo_local = cursor.getColumnIndex("nombre_equipo_local"),
				nombre_equipo_visitante = cursor.getColumnIndex("nombre_equipo_visitante"),
				id_club_equipo_local = cursor.getColumnIndex("id_club_equipo_local"),
				id_club_equipo_visitante = cursor.getColumnIndex("id_club_equipo_visitante"),
				estado = cursor.getColumnIndex("estado");

			Log.i("HOLA", "id_club_local = " +  cursor.getInt(id_club_equipo_local) + " - id_club_visitante = " + cursor.getInt(id_club_equipo_visitante));
			
			// The club id is read as text and passed through Integer.valueOf, so "007" becomes 7
			// and the crest name ends in e7.png. A non-numeric id throws NumberFormatException.
			// The options built in onCreate supply the loading, empty-URI and failure images and
			// enable memory and disc caching.
			imageLoader.displayImage("http://www.hockey-data.example/hockeyp/imagenes/clubes/e"+ Integer.valueOf(cursor.getString(id_club_equipo_local)) + ".png", ivEscudoLocal, options);
	    	imageLoader.displayImage("http://www.hockey-data.example/hockeyp/imagenes/clubes/e" + Integer.valueOf(cursor.getString(id_club_equipo_visitante)) + ".png", ivEscudoVisitante, options);

			// The first pattern deletes every lowercase letter and every capital that is followed
			// by lowercase letters, keeping only all-capital runs and spaces. The second pattern
			// then deletes a lone capital that has whitespace on both sides. For example, "Club B
			// Madrid HC" becomes " B  HC" and then " HC".
			tvNombreLocal.setText(cursor.getString(nombre_equipo_local).replaceAll("[a-z]|[A-Z](?=[a-z]+)", "").replaceAll("\\s([A-Z])\\s", ""));
			tvNombreVisitante.setText(cursor.getString(nombre_equipo_visitante).replaceAll("[a-z]|[A-Z](?=[a-z]+)", "").replaceAll("\\s([A-Z])\\s", ""));
	    	// Goals are shown exactly as the stored text, with no number formatting.
	    	tvGolesLocal.setText(cursor.getString(goles_equipo_local));
	    	tvGolesVisitante.setText(cursor.getString(goles_equipo_visitante));
	    	
	    	// Only the first character of estado chooses the label, so estado must be non-empty. A
	    	// character not listed below matches no case and leaves tvEstado's previous text.
	    	switch(cursor.getString(estado).charAt(0)){
	    	case '1': tvEstado.setText("1ª Parte");
	    		break;
	    	case '2': tvEstado.setText("2ª Parte");
	    		break;
	    	case 'A': tvEstado.setText("Prorroga 1ª");
	    		break;
	    	case 'B': tvEstado.setText("Prorroga 2ª");
	    		break;
	    	case 'D': tvEstado.setText("Descanso");
	    		break;
	    	case 'E': tvEstado.setText("Descanso Prorroga");
	    		break;
	    	// 'F' has no break and falls through to 'C', so both states show "Finalizado".
	    	case 'F':
	    	case 'C': tvEstado.setText("Finalizado");
	    		break;
	    	case 'G': tvEstado.setText("Tanda de penalties");
	    		break;
	    	case 'P': tvEstado.setText("Partido sin comenzar");
	    	}
		} else {
			Log.e(TAG, "Sin datos");
		}
	}

	/**
	 * The cursor is only read inside onLoadFinished and no reference to it is kept, so there is
	 * nothing to release here.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.activity_partido, menu);
		
		return true;
	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
	    switch (item.getItemId()) {
        // The Up button hands control to NavUtils with an Intent for ActivityLiga. It returns true
        // so the base class does not handle the item as well.
        case android.R.id.home:
        	NavUtils.navigateUpTo(this, new Intent(this, ActivityLiga.class));
            
        	return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // AppData gets "Activity_Partido" while this screen is in the foreground, the text "null"
        // (not a null reference) after onPause, and "closed" in onDestroy.
        AppData.setCurrentActivity("Activity_Partido");
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		AppData.setCurrentActivity("null");
	}
	
	/**
	 * Analytics tracking starts here and stops in onStop, so each visible period of the activity
	 * is reported as one start/stop pair.
	 */
	@Override
    protected void onStart() {
        super.onStart();
        // The activity is about to become visible.
        EasyTracker.getInstance(this).activityStart(this);
    }
	
	@Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
        // The activity is no longer visible.
    }
	
	@Override
    protected void onDestroy() {
        // The "closed" state is recorded before super.onDestroy runs.
        AppData.setCurrentActivity("closed");
        super.onDestroy();
    }
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	
	// -------------------------- TABHOST METHODS --------------------------------------
    private static void AddTab(ActivityPartido activity, TabHost tabHost, TabHost.TabSpec tabSpec) {
        // Each tab's content comes from MyTabFactory, while the visible pages come from the
        // ViewPager.
        tabSpec.setContent(new MyTabFactory(activity));
        tabHost.addTab(tabSpec);
    }
    
    /**
     * The index of the newly selected tab is used directly as the pager page index.
     */
    public void onTabChanged(String tag) {
        int pos = this.mTabHost.getCurrentTab();
        this.mViewPager.setCurrentItem(pos);
    }
	
    // Manages the Tab changes, synchronizing it with Pages
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Runs repeatedly during a swipe and ignores its position argument, using the pager's current
	 * item instead. setCurrentTab fires onTabChanged only when the index actually changes, and
	 * that callback sets the pager to the item it already shows, so the two listeners do not keep
	 * triggering each other.
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		int pos = this.mViewPager.getCurrentItem();
        this.mTabHost.setCurrentTab(pos);
	}

	/**
	 * Page selection is already tracked by onPageScrolled, so nothing is needed here.
	 */
	public void onPageSelected(int position) {
	}
	
	
	// Returns a list of created Fragments
	private List<Fragment> getFragments() {
		// Every fragment gets the "liga" and "_id" keys, using the same names the Intent used.
		List<Fragment> fList = new ArrayList<Fragment>();
		// Creación del bundle para pasarselo a los fragments
		Bundle bundle = new Bundle();
		bundle.putInt("liga", liga);
		bundle.putLong("_id", id_partido);
 
		// Create a new FragmentPartidoEventos
		FragmentPartidoEventos fpe = new FragmentPartidoEventos();
		fpe.setArguments(bundle);
		
		// Create a new FragmentPartidoAlineacion
		FragmentPartidoAlineacion fpa = new FragmentPartidoAlineacion();
		fpa.setArguments(bundle);
 
		// Create a new FragmentPartidoEstadisticas
		FragmentPartidoEstadisticas fpes = new FragmentPartidoEstadisticas();
		fpes.setArguments(bundle);
		
		// The add order fixes the page indexes: events 0, lineups 1, statistics 2.
		fList.add(fpe);	
		fList.add(fpa);
		fList.add(fpes);
		return fList;
	}

	private void initialiseTabHost() {
		// setup() must run before addTab when the TabHost is found through findViewById.
		mTabHost = (TabHost) findViewById(R.id.activity_partido_tabhost);
		mTabHost.setup();

		// Tabs are added in the same order as getFragments, so tab n and page n show the same
		// section.
		AddTab(ActivityPartido.this, mTabHost,
				mTabHost.newTabSpec("Eventos").setIndicator("Eventos"));
		AddTab(ActivityPartido.this, mTabHost,
				mTabHost.newTabSpec("Alineaciones").setIndicator("Alineaciones"));
		AddTab(ActivityPartido.this, mTabHost,
				mTabHost.newTabSpec("Estadísticas").setIndicator("Estadísticas"));

		((TextView)mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title)).setTextColor(Color.parseColor("#ffffff"));
		((TextView)mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title)).setTextColor(Color.parseColor("#ffffff"));
		((TextView)mTabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.title)).setTextColor(Color.parseColor("#ffffff"));
		
		((TextView)mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title)).setTypeface(null, Typeface.NORMAL);
		((TextView)mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title)).setTypeface(null, Typeface.NORMAL);
		((TextView)mTabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.title)).setTypeface(null, Typeface.NORMAL);
		
		// The getChildAt(0) to getChildAt(2) calls work only because exactly three tabs were added
		// above. Adding or removing a tab means changing these indexes too.
		mTabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_indicator_ab_tabstyle);
		mTabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab_indicator_ab_tabstyle);
		mTabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.tab_indicator_ab_tabstyle);
		
		
		mTabHost.setOnTabChangedListener(this);
		
	    // Titulo de los tabs superior
	    TextView tv1 = ((TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title));
	    TextView tv2 = ((TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title));
	    TextView tv3 = ((TextView) mTabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.title));
	        
	    // The title text is white with a normal typeface, the same values applied above.
	    tv1.setTextColor(Color.parseColor("#ffffff"));
	    tv2.setTextColor(Color.parseColor("#ffffff"));
	    tv3.setTextColor(Color.parseColor("#ffffff"));
	    
	    // Titulo del tercer tab superior
	    TextView tv4 = ((TextView) mTabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.title));
	    tv4.setTypeface(null, Typeface.NORMAL);
	        
	    tv1.setTypeface(null, Typeface.NORMAL);
	    tv2.setTypeface(null, Typeface.NORMAL);
	        
	    tv4.setTypeface(null, Typeface.NORMAL);
	        
	    mTabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_indicator_ab_tabstyle);
	    mTabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab_indicator_ab_tabstyle);
	    mTabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.tab_indicator_ab_tabstyle);
	        
	    // This registers the same listener object again, so the activity still receives the tab
	    // changes.
	    mTabHost.setOnTabChangedListener(this);		
		
	}
	

	
}
