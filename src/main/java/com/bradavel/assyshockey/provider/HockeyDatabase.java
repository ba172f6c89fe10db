/*
 * Opens the local SQLite database "hockey.db" through Android's SQLiteOpenHelper and defines its
 * schema together with the column names that the rest of the app uses to read and write it. The
 * framework calls onCreate when the database file does not exist yet, and onUpgrade when the
 * version stored on the device is lower than DB_VERSION. onCreate builds all eight tables and
 * seeds three competition rows. onUpgrade first copies every team's id_club into AppData.id_clubs,
 * then drops every table and calls onCreate again, so all other stored data is lost. The nested
 * *Columns classes only hold name constants: some match the columns created here, while others
 * name columns of query results that no table here defines.
 */
package com.bradavel.assyshockey.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.bradavel.assyshockey.data.AppData;

/**
 * Helper para manejar la apertura, creación y actualización de la base de datos
 */
public class HockeyDatabase extends SQLiteOpenHelper{
    /**
     * Log tag shared by the constructor, onCreate and onUpgrade messages.
     */
    private final String TAG="SQLiteHelper";

    //nombre y version de la base de datos
    public static final String DB_NAME = "hockey.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time the database is
     * opened on a device that holds a lower version, and onUpgrade wipes every table; lowering it
     * instead reaches onDowngrade, which this class does not override.
     */
    public static final int DB_VERSION = 8;

    //nombres de las tablas de la base de datos
    public static final String TABLE_COMPETICIONES = "competiciones";
    /**
     * Each table name constant is used both in the CREATE TABLE statements and in the DROP TABLE
     * statements of onUpgrade; renaming one without other changes leaves the table stored under
     * the old name in place, because the drop only targets the new name.
     */
    public static final String TABLE_EQUIPOS = "equipos";
    public static final String TABLE_JUGADORES = "jugadores";
    public static final String TABLE_JORNADAS = "jornadas";
    public static final String TABLE_PARTIDOS = "partidos";
    public static final String TABLE_GOLES = "goles";
    public static final String TABLE_EQ_COMP = "eq_comp";
    public static final String TABLE_ALINEACIONES = "alineaciones";

    //contexto recibido al crear el helper
    private final Context mContext;

    /**
     * Building the helper does not open or create the file; SQLiteOpenHelper does that lazily on
     * the first getReadableDatabase or getWritableDatabase call, which is when onCreate or
     * onUpgrade run.
     */
    public HockeyDatabase(Context contexto) {
        // A null cursor factory makes queries return the default SQLite cursors.
        super(contexto, DB_NAME, null, DB_VERSION);
        Log.i(TAG, "constructor");
        mContext = contexto;
    }

    /**
     * Runs once, when the database file is first created, and again from onUpgrade after every
     * table has been dropped.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate: competiciones");
        createTableCompeticiones(db);
        // No table declares foreign keys, so the order of these calls does not affect whether the
        // SQL succeeds.
        createTableEquipos(db);
        createTableJugadores(db);
        createTableJornadas(db);
        createTablePartidos(db);
        createTableGoles(db);
        createTableEqComp(db);
        createTableAlineaciones(db);
    }

    /**
     * Creates the competiciones table and inserts the three built-in competitions, with _id 1, 2
     * and 3 and codes "OK", "PD" and "OKFEM", each marked as not downloaded and with
     * timestamp_dynamic set to "0"; timestamp_base is left NULL because no value is put for it.
     */
    private void createTableCompeticiones(SQLiteDatabase db){
        ContentValues nuevoRegistro;

        //creo la tabla competiciones si no existe
        String sentenciaSQL = "CREATE TABLE IF NOT EXISTS "+TABLE_COMPETICIONES+" ('_id' int(2), "+
                "'codigo' varchar(20) , " +
                "'nombre' varchar(50), " +
                "'duracion' int(2), " +
                "'tipo' varchar(1), " +
                "'descargada' int(1), " +
                "'timestamp_base' varchar, " +
                "'timestamp_dynamic' varchar, " +
                "PRIMARY KEY ('_id'));";
        // SQLite takes type names such as int(2) and varchar(20) only as affinity hints and never
        // enforces their lengths. Because _id is declared int rather than INTEGER, it is not an
        // alias for the rowid, so its value has to be supplied explicitly, as the seed rows do.
        db.execSQL(sentenciaSQL);

        //añado las competiciones iniciales
        nuevoRegistro = new ContentValues();
        // Each seed row reuses the same column constants. If a row with the same _id already
        // exists, db.insert hits the primary key conflict, logs it and returns -1 without
        // throwing, so the other seed rows are still tried.
        nuevoRegistro.put(BaseColumns._ID, 1);
        nuevoRegistro.put(CompeticionesColumns.CODIGO, "OK");
        nuevoRegistro.put(CompeticionesColumns.NOMBRE, "OK LIGA");
        nuevoRegistro.put(CompeticionesColumns.DURACION, 25);
        nuevoRegistro.put(CompeticionesColumns.TIPO, "L");
        nuevoRegistro.put(CompeticionesColumns.DESCARGADA, 0);
        nuevoRegistro.put(CompeticionesColumns.TIMESTAMP_DYNAMIC, "0");
        db.insert(TABLE_COMPETICIONES, null, nuevoRegistro);

        //PD
        nuevoRegistro = new ContentValues();
        nuevoRegistro.put(BaseColumns._ID, 2);
        nuevoRegistro.put(CompeticionesColumns.CODIGO, "PD");
        nuevoRegistro.put(CompeticionesColumns.NOMBRE, "PRIMERA DIVISION");
        // The two league rows use a duracion of 25, while the OKFEM row below uses 20.
        nuevoRegistro.put(CompeticionesColumns.DURACION, 25);
        nuevoRegistro.put(CompeticionesColumns.TIPO, "L");
        nuevoRegistro.put(CompeticionesColumns.DESCARGADA, 0);
        nuevoRegistro.put(CompeticionesColumns.TIMESTAMP_DYNAMIC, "0");
        db.insert(TABLE_COMPETICIONES, null, nuevoRegistro);

        //OKFEM
        nuevoRegistro = new ContentValues();
        nuevoRegistro.put(BaseColumns._ID, 3);
        nuevoRegistro.put(CompeticionesColumns.CODIGO, "OKFEM");
        nuevoRegistro.put(CompeticionesColumns.NOMBRE, "OK LIGA FEMENINA");
        nuevoRegistro.put(CompeticionesColumns.DURACION, 20);
        nuevoRegistro.put(CompeticionesColumns.TIPO, "L");
        nuevoRegistro.put(CompeticionesColumns.DESCARGADA, 0);
        nuevoRegistro.put(CompeticionesColumns.TIMESTAMP_DYNAMIC, "0");
        db.insert(TABLE_COMPETICIONES, null, nuevoRegistro);
    }
    /**
     * Creates the equipos table keyed only by _id. notificacion defaults to 0 when an insert
     * leaves it out, and id_club is the only column that onUpgrade reads back before the table is
     * dropped.
     */
    private void createTableEquipos(SQLiteDatabase db){
        //creo la tabla equipos si no existe
        String sentenciaSQL = "CREATE TABLE IF NOT EXISTS "+TABLE_EQUIPOS+" ('_id' int(10), "+
                "'nombre' varchar(100) , " +
                "'id_club' int(10), " +
                "'id_competicion' varchar(10), " +
                "'id_campo' int(10), " +
                "'notificacion' int(1) DEFAULT 0, " +
                "PRIMARY KEY ('_id'));";
        db.execSQL(sentenciaSQL);
    }
    /**
     * Creates the jugadores table keyed by _id. fechanac is plain text, so any date format the
     * caller writes is stored as given.
     */
    private void createTableJugadores(SQLiteDatabase db){
        //creo la tabla jugadores si no existe
        String sentenciaSQL = "CREATE TABLE IF NOT EXISTS "+TABLE_JUGADORES+" ('_id' int(10), "+
                "'nombre' varchar(100) , " +
                "'apellidos' varchar(200), " +
                "'fechanac' varchar(20), " +
                "'id_equipo' int(10), " +
                "'id_competicion' int(10), " +
                "PRIMARY KEY ('_id'));";
        db.execSQL(sentenciaSQL);
    }
    /**
     * Creates the jornadas table with a composite key of _id and id_competicion, so the same _id
     * may appear once per competition. For example, (1, 1) and (1, 2) can both exist, but a second
     * (1, 1) is rejected.
     */
    private void createTableJornadas(SQLiteDatabase db){
        //creo la tabla jornadas si no existe
        String sentenciaSQL = "CREATE TABLE IF NOT EXISTS "+TABLE_JORNADAS+" ('_id' int(10), "+
                "'nombre' varchar(20) , " +
                "'fecha' varchar(20) , " +
                "'activa' int(1), " +
                "'id_competicion' int(10), " +
                "PRIMARY KEY ('_id','id_competicion'));";
        db.execSQL(sentenciaSQL);
    }
    /**
     * Creates the partidos table. It stores each team's name next to its id, so list queries can
     * show names without joining equipos, and tv defaults to 0 when an insert omits it.
     */
    private void createTablePartidos(SQLiteDatabase db){
        //creo la tabla partidos si no existe
        String sentenciaSQL = "CREATE TABLE IF NOT EXISTS "+TABLE_PARTIDOS+" ('_id' int(10), "+
                "'estado' varchar(2) , " +
                "'tv' int(1) DEFAULT 0, " +
                "'box' int(1) , " +
                "'tiempo' varchar(10) , " +
                "'id_competicion' int(10) , " +
                "'id_equipo_local' int(10) , " +
                "'nombre_equipo_local' varchar(100) , " +
                "'id_equipo_visitante' int(10) , " +
                "'nombre_equipo_visitante' varchar(100) , " +
                "'id_campo' int(10) , " +
                "'fecha' varchar(20) , " +
                "'hora' varchar(20), " +
                "'id_jornada' int(10) , " +
                "PRIMARY KEY ('_id'));";
        db.execSQL(sentenciaSQL);
    }
    /**
     * Creates the goles table, one row per _id, holding the match, the team, the scorer, the
     * minute, the type, an assist id and the competition.
     */
    private void createTableGoles(SQLiteDatabase db){
        //creo la tabla goles si no existe
        String sentenciaSQL = "CREATE TABLE IF NOT EXISTS "+TABLE_GOLES+" ('_id' int(10), "+
                "'id_partido' varchar(2) , " +
                "'equipo' int(1) , " +
                "'id_jugador' int(1) , " +
                "'minuto' int(10) , " +
                "'tipo' int(10) , " +
                "'id_asistencia' varchar(100) , " +
                "'id_competicion' int(10), " +
                "PRIMARY KEY ('_id'));";
        db.execSQL(sentenciaSQL);
    }
    /**
     * Creates the eq_comp table keyed only by _id, which holds a competition id and a desempate
     * value for each row.
     */
    private void createTableEqComp(SQLiteDatabase db){
        //creo la tabla eq_comp si no existe
        String sentenciaSQL = "CREATE TABLE IF NOT EXISTS "+TABLE_EQ_COMP+" ('_id' int(10), "+
                "'id_competicion' int(1) , " +
                "'desempate' int(1) , " +
                "PRIMARY KEY ('_id'));";
        db.execSQL(sentenciaSQL);
    }
    /**
     * Creates the alineaciones table. Its composite key of _id and id_equipo allows one row per
     * pair, both key columns are NOT NULL, and each row carries ten j/n column pairs, five i
     * columns and two p columns.
     */
    private void createTableAlineaciones(SQLiteDatabase db){
        //creo la tabla alineaciones si no existe
        String sentenciaSQL = "CREATE TABLE IF NOT EXISTS "+TABLE_ALINEACIONES+" ('_id' int(10) not null, "+
                "'id_equipo' int(10) not null, " +
                "'j1' int(10), " +
                "'n1' int(10), " +
                "'j2' int(10), " +
                "'n2' int(10), " +
                "'j3' int(10), " +
                "'n3' int(10), " +
                "'j4' int(10), " +
                "'n4' int(10), " +
                "'j5' int(10), " +
                "'n5' int(10), " +
                "'j6' int(10), " +
                "'n6' int(10), " +
                "'j7' int(10), " +
                "'n7' int(10), " +
                "'j8' int(10), " +
                "'n8' int(10), " +
                "'j9' int(10), " +
                "'n9' int(10), " +
                "'j10' int(10), " +
                "'n10' int(10), " +
                "'i1' int(10), " +
                "'i2' int(10), " +
                "'i3' int(10), " +
                "'i4' int(10), " +
                "'i5' int(10), " +
                "'p1' int(10), " +
                "'p2' int(10), " +
                "'id_competicion' int(10), " +
                "PRIMARY KEY ('_id','id_equipo'));";
        db.execSQL(sentenciaSQL);
    }

    /**
     * Any version increase discards all stored data. The only information carried across is the
     * set of id_club values, which is placed in the static AppData.id_clubs collection for other
     * code to use once the tables have been rebuilt.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
        Log.i(TAG, "onUpdate: BORRAR TODO");

        // The framework only calls onUpgrade when the new version is greater than the stored one,
        // so this condition holds on every framework call.
        if(versionAnterior < versionNueva){
            //guardo los id de club de los equipos antes de borrar
            Cursor cursor1 = db.rawQuery("SELECT id_club FROM " + TABLE_EQUIPOS,null);

            if (cursor1.moveToFirst()){
                do{
                    AppData.id_clubs.add(cursor1.getInt(0));
                } while (cursor1.moveToNext());
            }
            // The cursor is closed before the tables are dropped, which releases it while equipos
            // still exists.
            cursor1.close();

            //borrar base de datos
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALINEACIONES);
            // Drops each of the eight tables, ignoring any that are missing, and then calls
            // onCreate, which recreates them and inserts the three seed competitions again.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMPETICIONES);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_EQ_COMP);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_EQUIPOS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_GOLES);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_JORNADAS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_JUGADORES);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PARTIDOS);

            //creo nuevamente tablas
            onCreate(db);
        }
    }

    /**
     * Column names for the alineaciones table. _ID comes from BaseColumns as "_id", which is also
     * the column name that Android's CursorAdapter requires. This class adds ID_COMPETICION but
     * has no name for the id_equipo key's partner beyond ID_EQUIPO.
     */
    public static final class AlineacionesColumns implements BaseColumns {
        public static final String ID_EQUIPO="id_equipo";
        public static final String ID_COMPETICION="id_competicion";
        public static final String J1="j1";
        public static final String N1="n1";
        public static final String J2="j2";
        public static final String N2="n2";
        public static final String J3="j3";
        public static final String N3="n3";
        public static final String J4="j4";
        public static final String N4="n4";
        public static final String J5="j5";
        public static final String N5="n5";
        public static final String J6="j6";
        public static final String N6="n6";
        public static final String J7="j7";
        public static final String N7="n7";
        public static final String J8="j8";
        public static final String N8="n8";
        public static final String J9="j9";
        public static final String N9="n9";
        public static final String J10="j10";
        public static final String N10="n10";
        public static final String I1="i1";
        public static final String I2="i2";
        public static final String I3="i3";
        public static final String I4="i4";
        public static final String I5="i5";
        public static final String P1="p1";
        public static final String P2="p2";
    }

    /**
     * Reuses the alineaciones column names without ID_COMPETICION and adds NOMBRE1 to NOMBRE10,
     * which no table created here contains, so those names can only come from aliases in a query's
     * result.
     */
    public static final class AlineacionPartidoColumns implements BaseColumns {
        public static final String ID_EQUIPO="id_equipo";
        public static final String J1="j1";
        public static final String N1="n1";
        public static final String J2="j2";
        public static final String N2="n2";
        public static final String J3="j3";
        public static final String N3="n3";
        public static final String J4="j4";
        public static final String N4="n4";
        public static final String J5="j5";
        public static final String N5="n5";
        public static final String J6="j6";
        public static final String N6="n6";
        public static final String J7="j7";
        public static final String N7="n7";
        public static final String J8="j8";
        public static final String N8="n8";
        public static final String J9="j9";
        public static final String N9="n9";
        public static final String J10="j10";
        public static final String N10="n10";
        public static final String I1="i1";
        public static final String I2="i2";
        public static final String I3="i3";
        public static final String I4="i4";
        public static final String I5="i5";
        public static final String P1="p1";
        public static final String P2="p2";
        public static final String NOMBRE1="nombre1";
        public static final String NOMBRE2="nombre2";
        public static final String NOMBRE3="nombre3";
        public static final String NOMBRE4="nombre4";
        public static final String NOMBRE5="nombre5";
        public static final String NOMBRE6="nombre6";
        public static final String NOMBRE7="nombre7";
        public static final String NOMBRE8="nombre8";
        public static final String NOMBRE9="nombre9";
        public static final String NOMBRE10="nombre10";
    }

    /**
     * Names for the competiciones columns. These are the constants used by the seed inserts in
     * createTableCompeticiones, so they must match the CREATE TABLE text exactly.
     */
    public static final class CompeticionesColumns implements BaseColumns {
        public static final String CODIGO="codigo";
        public static final String NOMBRE="nombre";
        public static final String DURACION="duracion";
        public static final String TIPO="tipo";
        public static final String DESCARGADA="descargada";
        public static final String TIMESTAMP_BASE="timestamp_base";
        public static final String TIMESTAMP_DYNAMIC="timestamp_dynamic";
    }

    /**
     * Names for classification rows. No table created in this class has these columns, so they
     * describe the result of a query rather than stored data.
     */
    public static final class ClasificacionColumns implements BaseColumns {
        public static final String ID_CLUB="id_club";
        public static final String NOMBRE="nombre";
        public static final String PJ="pj";
        public static final String PG="pg";
        public static final String PE="pe";
        public static final String PP="pp";
        public static final String GF="gf";
        public static final String GC="gc";
        public static final String TP="tp";
    }

    /**
     * Names for the eq_comp columns besides _id.
     */
    public static final class EqCompColumns implements BaseColumns {
        public static final String ID_COMPETICION="id_competicion";
        public static final String DESEMPATE="desempate";
    }

    /**
     * Names for the equipos columns. NOTIFICACION is the column that defaults to 0.
     */
    public static final class EquiposColumns implements BaseColumns{
        public static final String ID_CLUB="id_club";
        public static final String NOMBRE="nombre";
        public static final String ID_CAMPO="id_campo";
        public static final String ID_COMPETICION="id_competicion";
        public static final String NOTIFICACION="notificacion";
    }

    /**
     * Names for the goles columns besides _id.
     */
    public static final class GolesColumns implements BaseColumns{
        public static final String ID_PARTIDO="id_partido";
        public static final String EQUIPO="equipo";
        public static final String ID_JUGADOR="id_jugador";
        public static final String MINUTO="minuto";
        public static final String TIPO="tipo";
        public static final String ID_ASISTENCIA="id_asistencia";
        public static final String ID_COMPETICION="id_competicion";
    }

    /**
     * Names for the jornadas columns. Together with _ID, ID_COMPETICION forms that table's
     * composite key.
     */
    public static final class JornadasColumns implements BaseColumns{
        public static final String NOMBRE="nombre";
        public static final String FECHA="fecha";
        public static final String ACTIVA="activa";
        public static final String ID_COMPETICION="id_competicion";
    }

    /**
     * Names for the jugadores columns besides _id.
     */
    public static final class JugadoresColumns implements BaseColumns{
        public static final String NOMBRE="nombre";
        public static final String APELLIDOS="apellidos";
        public static final String FECHANAC="fechanac";
        public static final String ID_EQUIPO="id_equipo";
        public static final String ID_COMPETICION="id_competicion";
    }

    /**
     * Names for every partidos column besides _id, which matches the CREATE TABLE statement one
     * for one.
     */
    public static final class PartidosColumns implements BaseColumns {
        public static final String ESTADO="estado";
        public static final String TV="tv";
        public static final String BOX="box";
        public static final String TIEMPO="tiempo";
        public static final String ID_COMPETICION="id_competicion";
        public static final String ID_EQUIPO_LOCAL="id_equipo_local";
        public static final String NOMBRE_EQUIPO_LOCAL="nombre_equipo_local";
        public static final String ID_EQUIPO_VISITANTE="id_equipo_visitante";
        public static final String NOMBRE_EQUIPO_VISITANTE="nombre_equipo_visitante";
        public static final String ID_CAMPO="id_campo";
        public static final String FECHA="fecha";
        public static final String HORA="hora";
        public static final String ID_JORNADA="id_jornada";
    }

    /**
     * Columnas usadas por la tabla de partidos para lista de competicion
     */
    public static final class PartidosCompeticionColumns implements BaseColumns {
        /**
         * Of these names, the id_club and goles entries for each side are not columns of partidos,
         * so a query has to produce them, for example through a join or an alias.
         */
        public static final String ID_COMPETICION="id_competicion";
        public static final String ESTADO="estado";
        public static final String TV="tv";
        public static final String BOX="box";
        public static final String ID_EQUIPO_LOCAL="id_equipo_local";
        public static final String NOMBRE_EQUIPO_LOCAL="nombre_equipo_local";
        public static final String ID_CLUB_EQUIPO_LOCAL="id_club_equipo_local";
        public static final String GOLES_EQUIPO_LOCAL="goles_equipo_local";
        public static final String ID_EQUIPO_VISITANTE="id_equipo_visitante";
        public static final String NOMBRE_EQUIPO_VISITANTE="nombre_equipo_visitante";
        public static final String ID_CLUB_EQUIPO_VISITANTE="id_club_equipo_visitante";
        public static final String GOLES_EQUIPO_VISITANTE="goles_equipo_visitante";
        public static final String ID_CAMPO="id_campo";
        public static final String FECHA="fecha";
        public static final String HORA="hora";
    }

    /**
     * Names for match event rows. equipo_nombre, equipo_id and the two player-name columns exist
     * in no table here, so they come from query results built over goles.
     */
    public static final class EventosPartidoColumns implements BaseColumns{
        public static final String ID_PARTIDO="id_partido";
        public static final String EQUIPO_NOMBRE="equipo_nombre";
        public static final String EQUIPO_ID="equipo_id";
        public static final String EQUIPO="equipo";
        public static final String NOMBRE_JUGADOR="nombre_jugador";
        public static final String NOMBRE_JUGADOR_ASISTENCIA="nombre_jugador_asistencia";
        public static final String MINUTO="minuto";
        public static final String TIPO="tipo";
        public static final String ID_ASISTENCIA="id_asistencia";
    }

    /**
     * Names for per-match statistics, all computed values that no table created here stores. The
     * constant FALLOS_FALTA_VISITANTE holds the string "fallos_falta_equipo_visitante", so lookups
     * through it use that longer name.
     */
    public static final class EstadisticasPartidoColumns implements BaseColumns{
        public static final String GOLES_EQUIPO_LOCAL="goles_equipo_local";
        public static final String GOLES_FALTA_EQUIPO_LOCAL="goles_falta_equipo_local";
        public static final String GOLES_PENALTY_EQUIPO_LOCAL="goles_penalty_equipo_local";
        public static final String FALLOS_PENALTY_EQUIPO_LOCAL="fallos_penalty_equipo_local";
        public static final String FALLOS_FALTA_EQUIPO_LOCAL="fallos_falta_equipo_local";
        public static final String GOLES_EQUIPO_VISITANTE="goles_equipo_visitante";
        public static final String GOLES_FALTA_EQUIPO_VISITANTE="goles_falta_equipo_visitante";
        public static final String GOLES_PENALTY_EQUIPO_VISITANTE="goles_penalty_equipo_visitante";
        public static final String FALLOS_PENALTY_EQUIPO_VISITANTE="fallos_penalty_equipo_visitante";
        public static final String FALLOS_FALTA_VISITANTE="fallos_falta_equipo_visitante";
    }

    /**
     * Names for a single match's status row: the partidos team names and ids, plus id_club and
     * goal values for each side that a query must supply.
     */
    public static final class EstadoPartidoColumns implements BaseColumns{
        public static final String NOMBRE_EQUIPO_LOCAL="nombre_equipo_local";
        public static final String ID_EQUIPO_LOCAL="id_equipo_local";
        public static final String ID_CLUB_EQUIPO_LOCAL="id_club_equipo_local";
        public static final String GOLES_EQUIPO_LOCAL="goles_equipo_local";
        public static final String NOMBRE_EQUIPO_VISITANTE="nombre_equipo_visitante";
        public static final String ID_EQUIPO_VISITANTE="id_equipo_visitante";
        public static final String ID_CLUB_EQUIPO_VISITANTE="id_club_equipo_visitante";
        public static final String GOLES_EQUIPO_VISITANTE="goles_equipo_visitante";
        public static final String ESTADO="estado";
    }

    /**
     * Names for per-player statistics rows. Apart from nombre and fechanac, which exist in
     * jugadores, every name here has to be produced by a query.
     */
    public static final class EstadisticasJugadorColumns implements BaseColumns{
        public static final String PARTIDOS_5INICIAL="partidos_5inicial";
        public static final String NOMBRE_EQUIPO="nombre_equipo";
        public static final String NOMBRE="nombre";
        public static final String FALTAS_MARCADAS="faltas_marcadas";
        public static final String FALTAS_TIRADAS="faltas_tiradas";
        public static final String PENALTIES_MARCADOS="penalties_marcados";
        public static final String PENALTIES_TIRADOS="penalties_tirados";
        public static final String FECHANAC="fechanac";
        public static final String GOLES="goles";
        public static final String PARTIDOS_JUGADOS="partidos_jugados";
        public static final String ASISTENCIAS="asistencias";
    }
}
