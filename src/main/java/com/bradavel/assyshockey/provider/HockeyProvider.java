/*
 * Exposes the app's SQLite hockey data through an Android ContentProvider under a single
 * authority. The static UriMatcher turns each incoming Uri into an integer code. A switch in
 * query, insert, update, delete or getType then picks either a table or a hand-written SQL
 * statement for that code. Table and item paths hand the caller's selection straight to
 * SQLiteDatabase. Derived paths such as standings, match events, lineups and statistics run
 * joined, aggregated SQL using ids taken from the path. Writes notify the written Uri and also the
 * base paths that the derived query cursors watch, so open views reload after goal, match or
 * lineup changes.
 */
package com.bradavel.assyshockey.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * Routing state is the static matcher shared by every instance; the only per-instance state is the
 * database helper that onCreate assigns and that every data method reads.
 */
public class HockeyProvider extends ContentProvider
{
    /**
     * Log tag for the Log.i lines that trace each delete, insert, query and update request
     * together with its Uri and arguments.
     */
    private static final String TAG = "HockeyProvider";
    /**
     * Every matcher entry uses this authority, so a Uri with any other authority gets NO_MATCH and
     * is rejected by every switch with UnsupportedOperationException.
     */
    public static final String CONTENT_AUTHORITY = "com.bradavel.assyshockey.provider";
    /**
     * The content scheme plus the authority. Path constants are appended to it to build the Uris
     * that observers are notified on, and insert appends the new row id to it directly.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    /**
     * Path segments are shared by the matcher and by the notification targets, so renaming one
     * changes both the Uri that is accepted and the Uri that observers hear about.
     */
    public static final String COMPETICIONES_PATH = "competiciones";
    public static final String EQUIPOS_PATH = "equipos";
    public static final String JUGADORES_PATH = "jugadores";
    public static final String JORNADAS_PATH = "jornadas";
    public static final String PARTIDOS_PATH = "partidos";
    /**
     * The eventos, alineaciones_partido, estadisticas_partido, estado_partido and
     * estadisticas_jugador paths have no table of their own. Each one names a derived SQL query in
     * query, and write methods notify its base path so those cursors reload.
     */
    public static final String EVENTOS_PARTIDO_PATH = "eventos";
    public static final String GOLES_PATH = "goles";
    public static final String ALINEACIONES_PARTIDO_PATH = "alineaciones_partido";
    public static final String ALINEACIONES_PATH = "alineaciones";
    public static final String ESTADISTICAS_PARTIDO_PATH = "estadisticas_partido";
    public static final String ESTADO_PARTIDO_PATH = "estado_partido";
    public static final String ESTADISTICAS_JUGADOR_PATH = "estadisticas_jugador";
    /**
     * Contains a wildcard, so it is only usable as a matcher pattern, never as a notification
     * target; segment 1 carries the competition id that query reads.
     */
    private static final String COMPETICION_ID_CLASIFICACION_PATH = "competicion/*/clasificacion";

    /**
     * Matcher codes only need to differ from each other and from UriMatcher.NO_MATCH. In delete,
     * query and update every *_ID code falls through into the table code for the same table.
     */
    private static final int COMPETICIONES = 100;
    private static final int COMPETICIONES_ID = 101;
    private static final int EQUIPOS = 102;
    private static final int EQUIPOS_ID = 103;
    private static final int JUGADORES = 104;
    private static final int JUGADORES_ID = 105;
    private static final int PARTIDOS = 106;
    private static final int PARTIDOS_ID = 107;
    private static final int COMPETICION_ID_JORNADA_PARTIDOS = 108;
    private static final int COMPETICION_ID_JORNADA_ID_PARTIDOS = 109;
    private static final int EVENTOS_PARTIDO = 110;
    private static final int GOLES = 111;
    private static final int GOLES_ID = 112;
    private static final int COMPETICION_ID_CLASIFICACION = 113;
    private static final int JORNADAS = 114;
    private static final int JORNADAS_ID = 115;
    private static final int ALINEACIONES = 116;
    private static final int ALINEACIONES_ID = 117;
    private static final int ESTADISTICAS_PARTIDO = 118;
    private static final int ESTADO_PARTIDO = 119;
    private static final int ALINEACIONES_PARTIDO = 120;
    private static final int ESTADISTICAS_JUGADOR = 121;

    /**
     * Assigned in onCreate; each data method asks it for a database on every call instead of this
     * class holding an open handle.
     */
    private HockeyDatabase mOpenHelper;
    /**
     * Built once at class load and shared by all calls; UriMatcher.match returns NO_MATCH, which
     * is -1, for any path not registered in buildUriMatcher.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    /**
     * Kept public and argument-free because Android instantiates declared providers by reflection;
     * all setup happens in onCreate instead.
     */
    public HockeyProvider()
    {
    }

    /**
     * Deletes rows through a table Uri using the caller's selection, or one row through an item
     * Uri using its last path segment, and returns the count from SQLiteDatabase.delete. A null
     * selection on a table Uri removes every row of that table. Derived query paths such as
     * eventos or clasificacion are not handled and throw.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        Log.i(TAG, "delete(uri=" + uri + ", selc=" + selection + ", args= " + Arrays.toString(selectionArgs) + ")");
        int rowsDeleted = 0;
        // Local copy of the selection that item cases overwrite, together with selectionArgs, so
        // any selection a caller sends with an item Uri is ignored.
        String selc = selection;
        int match = sUriMatcher.match(uri);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        switch (match)
        {
            // Competiciones
            case COMPETICIONES_ID:
                // There is no break before the next case: the id filter is set here and the table
                // case below runs the delete. For example competiciones/3 deletes with "_id=?" and
                // ["3"]. The segment is bound as a string argument rather than parsed, because the
                // matcher's * accepts any text.
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case COMPETICIONES:
                rowsDeleted = db.delete("competiciones", selc, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            // Equipos
            case EQUIPOS_ID:
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case EQUIPOS:
                rowsDeleted = db.delete("equipos", selc, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            // Jugadores
            case JUGADORES_ID:
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case JUGADORES:
                rowsDeleted = db.delete("jugadores", selc, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            // Jornadas
            case JORNADAS_ID:
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case JORNADAS:
                rowsDeleted = db.delete("jornadas", selc, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            // Partidos
            case PARTIDOS_ID:
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case PARTIDOS:
                rowsDeleted = db.delete("partidos", selc, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            // Goles
            case GOLES_ID:
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case GOLES:
                rowsDeleted = db.delete("goles", selc, selectionArgs);

                // Goal rows feed scores, the events list and both statistics queries, so besides
                // the called Uri every base path whose derived cursor reads goles is notified. The
                // standings cursor registers on the partidos path and refreshes through that
                // notification as well.
                getContext().getContentResolver().notifyChange(uri, null);
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_CONTENT_URI, PARTIDOS_PATH), null);
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_CONTENT_URI, ESTADO_PARTIDO_PATH), null);
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_CONTENT_URI, EVENTOS_PARTIDO_PATH), null);
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_CONTENT_URI, ESTADISTICAS_PARTIDO_PATH), null);
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_CONTENT_URI, ESTADISTICAS_JUGADOR_PATH), null);

                break;
            // Alineaciones
            case ALINEACIONES_ID:
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case ALINEACIONES:
                rowsDeleted = db.delete("alineaciones", selc, selectionArgs);
                // The per-match lineup query registers its cursor beneath the alineaciones_partido
                // path, so that base path is notified as well as the called Uri.
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_CONTENT_URI, ALINEACIONES_PARTIDO_PATH), null);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            // Unknown paths land here, and so do the derived read-only codes such as
            // EVENTOS_PARTIDO, ESTADO_PARTIDO and COMPETICION_ID_CLASIFICACION, so none of those
            // can be deleted through.
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        return rowsDeleted;
    }

    /**
     * Returns a dir MIME type for table paths and an item type for single-row paths. Derived paths
     * such as eventos, clasificacion or estado_partido have no entry here and fall to the default,
     * which throws. Callers that resolve a type must therefore stick to table and item Uris.
     */
    @Override
    public String getType(Uri uri)
    {
        int match = sUriMatcher.match(uri);

        switch (match)
        {
            case COMPETICIONES:
                return "vnd.android.cursor.dir/vnd.assyshockey.competicion";
            case COMPETICIONES_ID:
                return "vnd.android.cursor.item/vnd.assyshockey.competicion";
            case EQUIPOS:
                return "vnd.android.cursor.dir/vnd.assyshockey.equipo";
            case EQUIPOS_ID:
                return "vnd.android.cursor.item/vnd.assyshockey.equipo";
            case JUGADORES:
                return "vnd.android.cursor.dir/vnd.assyshockey.jugador";
            case JUGADORES_ID:
                return "vnd.android.cursor.item/vnd.assyshockey.jugador";
            case JORNADAS:
                return "vnd.android.cursor.dir/vnd.assyshockey.jornada";
            case JORNADAS_ID:
                return "vnd.android.cursor.item/vnd.assyshockey.jornada";
            case PARTIDOS:
                return "vnd.android.cursor.dir/vnd.assyshockey.partido";
            case PARTIDOS_ID:
                return "vnd.android.cursor.item/vnd.assyshockey.partido";
            case GOLES:
                return "vnd.android.cursor.dir/vnd.assyshockey.gol";
            case GOLES_ID:
                return "vnd.android.cursor.item/vnd.assyshockey.gol";
            case ALINEACIONES:
                return "vnd.android.cursor.dir/vnd.assyshockey.alineacion";
            case ALINEACIONES_ID:
                return "vnd.android.cursor.item/vnd.assyshockey.alineacion";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * Inserts into the table named by a table Uri and returns the base content Uri with the new
     * row id appended. insertOrThrow raises SQLException instead of returning -1, so a constraint
     * failure propagates out and no notification is sent. Item and derived Uris are rejected.
     * values must be non-null, because the log line calls toString on it before anything else.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        Uri returnUri;
        long _id = 0;
        Log.i(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        switch (sUriMatcher.match(uri))
        {
            case COMPETICIONES:
                _id = db.insertOrThrow("competiciones", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                // The id goes straight onto BASE_CONTENT_URI, so the returned Uri has the form
                // authority/<id> with no table segment; a new equipos row with id 12 yields the
                // base Uri followed by /12.
                returnUri = ContentUris.withAppendedId(BASE_CONTENT_URI, _id);
                break;
            case EQUIPOS:
                _id = db.insertOrThrow("equipos", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = ContentUris.withAppendedId(BASE_CONTENT_URI, _id);
                break;
            case JUGADORES:
                _id = db.insertOrThrow("jugadores", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = ContentUris.withAppendedId(BASE_CONTENT_URI, _id);
                break;
            case JORNADAS:
                _id = db.insertOrThrow("jornadas", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = ContentUris.withAppendedId(BASE_CONTENT_URI, _id);
                break;
            case PARTIDOS:
                _id = db.insertOrThrow("partidos", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = ContentUris.withAppendedId(BASE_CONTENT_URI, _id);
                break;
            case GOLES:
                _id = db.insertOrThrow("goles", null, values);
                getContext().getContentResolver().notifyChange(uri, null);

                // A new goal changes the match score, the events list, the match and player
                // statistics and the standings, all of which read goles. Those cursors watch these
                // base paths rather than the goles Uri.
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_CONTENT_URI, PARTIDOS_PATH), null);
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_CONTENT_URI, ESTADO_PARTIDO_PATH), null);
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_CONTENT_URI, EVENTOS_PARTIDO_PATH), null);
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_CONTENT_URI, ESTADISTICAS_PARTIDO_PATH), null);
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_CONTENT_URI, ESTADISTICAS_JUGADOR_PATH), null);

                returnUri = ContentUris.withAppendedId(BASE_CONTENT_URI, _id);
                break;
            case ALINEACIONES:
                _id = db.insertOrThrow("alineaciones", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                // Lineup inserts also reach cursors opened on alineaciones_partido/<a>/<b>, which
                // live under this base path.
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_CONTENT_URI, ALINEACIONES_PARTIDO_PATH), null);
                returnUri = ContentUris.withAppendedId(BASE_CONTENT_URI, _id);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return returnUri;
    }

    /**
     * Only constructs the helper, which the other methods then ask for a readable or writable
     * database on every call.
     */
    @Override
    public boolean onCreate()
    {
        mOpenHelper = new HockeyDatabase(getContext());
        return false;
    }

    /**
     * Table and item Uris run SQLiteDatabase.query with the caller's projection, selection and
     * sortOrder. Derived Uris ignore all three and instead run fixed SQL through rawQuery, binding
     * ids taken from path segments. Each cursor gets a notification Uri before it is returned,
     * usually a base path that the write methods notify.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        Log.i(TAG, "query(uri=" + uri + ", proj=" + Arrays.toString(projection) + ")");
        // A readable handle is enough here because no branch of this method writes.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor c;

        int match = sUriMatcher.match(uri);
        String selc = selection;
        switch (match)
        {
            // Competiciones
            case COMPETICIONES_ID:
                // Same fall-through as in delete: the item id replaces any caller selection, and
                // the table case below runs the query.
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case COMPETICIONES:
                c = db.query("competiciones", projection, selc, selectionArgs, null, null, sortOrder);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            // Equipos
            case EQUIPOS_ID:
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case EQUIPOS:
                c = db.query("equipos", projection, selc, selectionArgs, null, null, sortOrder);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            // Jugadores
            case JUGADORES_ID:
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case JUGADORES:
                c = db.query("jugadores", projection, selc, selectionArgs, null, null, sortOrder);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            // Partidos
            case PARTIDOS_ID:
                // Spaces around the equals sign make no difference to SQLite, so this filter
                // behaves the same as "_id=?" in the other item cases.
                selc = "_id = ?";
                selectionArgs = new String[1];
                selectionArgs[0] = uri.getLastPathSegment();
            case PARTIDOS:
                c = db.query("partidos", projection, selc, selectionArgs, null, null, sortOrder);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            // Path competicion/<id>/jornada/partidos. Segment 1 is the competition id, bound twice
            // because the SQL has two placeholders: one in the active-round subquery and one on
            // partidos.id_competicion.
            case COMPETICION_ID_JORNADA_PARTIDOS:
                selectionArgs = new String[2];
                selectionArgs[0] = uri.getPathSegments().get(1); //id_competicion
                selectionArgs[1] = uri.getPathSegments().get(1); // id_competicion

                // Lists the matches of the competition's active round with their scores. The LEFT
                // JOIN keeps matches without goal rows, whose COUNTs give 0, and GROUP BY
                // partidos._id folds the goal rows back into one row per match. Only tipo 'G', 'P'
                // and 'D' count as goals; equipo '1' scores for the home side and '2' for the away
                // side. The round comes from a scalar subquery on activa = 1: SQLite uses its
                // first row if several rounds are active, and if none is active it yields NULL and
                // no match is returned.
                selc = "SELECT partidos._id" +
                        ",partidos.estado" +
                        ",partidos.tv" +
                        ",partidos.box" +
                        ",partidos.id_competicion" +
                        ",partidos.id_equipo_local" +
                        ",partidos.nombre_equipo_local" +
                        ",(SELECT equipos.id_club FROM equipos WHERE equipos._id = partidos.id_equipo_local)" +
                        " AS id_club_equipo_local" +
                        ",COUNT(case when goles.equipo = '1' AND goles.tipo IN ('G','P','D') then 1 else null end) " +
                        " AS goles_equipo_local" +
                        ",partidos.id_equipo_visitante" +
                        ",partidos.nombre_equipo_visitante" +
                        ",(SELECT equipos.id_club FROM equipos WHERE equipos._id = partidos.id_equipo_visitante)" +
                        " as id_club_equipo_visitante" +
                        ",COUNT(case when goles.equipo = '2' AND goles.tipo IN ('G','P','D') then 1 else null end)" +
                        " AS goles_equipo_visitante" +
                        ",partidos.id_campo" +
                        ",partidos.fecha" +
                        ",partidos.hora" +
                        " FROM partidos" +
                        " LEFT JOIN goles ON partidos._id = goles.id_partido" +
                        " WHERE partidos.id_jornada = " +
                        "(SELECT _id FROM jornadas" +
                        " WHERE jornadas.activa = 1" +
                        " AND jornadas.id_competicion = ?)" +
                        " AND partidos.id_competicion = ?" +
                        " GROUP BY partidos._id" +
                        " ORDER BY substr(fecha, 7) || substr(fecha,4,2) || substr(fecha, 1,2) ASC" +
                        ", hora ASC";

                // selc now holds a full statement rather than a WHERE clause, hence rawQuery. The
                // ORDER BY joins characters 7 onward, then 4-5, then 1-2 of fecha, so text laid
                // out as dd/mm/yyyy sorts as yyyymmdd, oldest first, with hora as a text
                // tie-breaker.
                c = db.rawQuery(selc, selectionArgs);
                // Goal inserts, updates and deletes notify this base path, so the listed scores
                // refresh after any goal change.
                c.setNotificationUri(getContext().getContentResolver(), Uri.withAppendedPath(BASE_CONTENT_URI, PARTIDOS_PATH));
                break;
            // Path competicion/<id>/jornada/<id>/partidos/. Segment 1 binds to
            // partidos.id_competicion and segment 3 to partidos.id_jornada, in the order their
            // placeholders appear in the SQL.
            case COMPETICION_ID_JORNADA_ID_PARTIDOS:
                List<String> ls = uri.getPathSegments();
                selectionArgs = new String[2];
                selectionArgs[0] = ls.get(1); //id_competicion
                selectionArgs[1] = ls.get(3); // id_jornada

                // Same columns, score counting and date ordering as the active-round query above,
                // but the round comes from the path instead of jornadas.activa, so any round can
                // be listed.
                String sqlSelect1 = "SELECT partidos._id" +
                        ",partidos.estado" +
                        ",partidos.tv" +
                        ",partidos.box" +
                        ",partidos.id_competicion" +
                        ",partidos.id_equipo_local" +
                        ",partidos.nombre_equipo_local" +
                        ",(SELECT equipos.id_club FROM equipos WHERE equipos._id = partidos.id_equipo_local)" +
                        " AS id_club_equipo_local" +
                        ",COUNT(case when goles.equipo = '1' AND goles.tipo IN ('G','P','D') then 1 else null end) " +
                        " AS goles_equipo_local" +
                        ",partidos.id_equipo_visitante" +
                        ",partidos.nombre_equipo_visitante" +
                        ",(SELECT equipos.id_club FROM equipos WHERE equipos._id = partidos.id_equipo_visitante)" +
                        " as id_club_equipo_visitante" +
                        ",COUNT(case when goles.equipo = '2' AND goles.tipo IN ('G','P','D') then 1 else null end)" +
                        " AS goles_equipo_visitante" +
                        ",partidos.id_campo" +
                        ",partidos.fecha" +
                        ",partidos.hora" +
                        " FROM partidos" +
                        " LEFT JOIN goles ON partidos._id = goles.id_partido" +
                        " WHERE partidos.id_competicion = ?" +
                        " AND partidos.id_jornada = ?" +
                        " GROUP BY partidos._id" +
                        " ORDER BY substr(fecha, 7) || substr(fecha,4,2) || substr(fecha, 1,2) ASC" +
                        ", hora ASC";

                c = db.rawQuery(sqlSelect1, selectionArgs);
                c.setNotificationUri(getContext().getContentResolver(), Uri.withAppendedPath(BASE_CONTENT_URI, PARTIDOS_PATH));
                break;
            // Path eventos/<id_partido>. Every goles row of that match is listed, goals and misses
            // alike, because the SQL applies no tipo filter.
            case EVENTOS_PARTIDO:
                List<String> lz = uri.getPathSegments();
                selectionArgs = new String[1];
                selectionArgs[0] = lz.get(1);

                // equipo = 1 picks the home name and id; any other value, NULL included, falls to
                // the away team. A minuto that is not five characters long gets one leading '0',
                // and ORDER BY minuto sorts that text alias, so a four-character value becomes
                // five and orders alongside the others. A zero id_asistencia gives a NULL
                // assistant name. Names are NULL when the jugadores row is missing or either name
                // part is NULL, since || with NULL yields NULL.
                String SQL_SELECT = "SELECT goles._id, goles.id_partido, goles.equipo, " +
                        "(CASE WHEN goles.equipo = 1 THEN partidos.nombre_equipo_local " +
                        "ELSE partidos.nombre_equipo_visitante END ) as equipo_nombre, " +
                        "(CASE WHEN goles.equipo = 1 THEN partidos.id_equipo_local " +
                        "ELSE partidos.id_equipo_visitante END ) as equipo_id, " +
                        "goles.id_jugador, " +
                        "(SELECT (jugadores.nombre || ' ' || jugadores.apellidos) " +
                        "FROM jugadores WHERE jugadores._id = goles.id_jugador) as nombre_jugador, " +
                        "(CASE WHEN length(goles.minuto)=5 THEN goles.minuto" +
                        " ELSE ('0'||goles.minuto) END ) as minuto, " +
                        "goles.tipo, goles.id_asistencia, " +
                        "(CASE WHEN goles.id_asistencia <> 0 THEN " +
                        "(SELECT (jugadores.nombre || ' ' || jugadores.apellidos) " +
                        "FROM jugadores WHERE jugadores._id = goles.id_asistencia) ELSE NULL " +
                        "END ) as nombre_jugador_asistencia " +
                        "FROM goles LEFT JOIN partidos " +
                        "ON partidos._id = goles.id_partido WHERE goles.id_partido = ? ORDER BY minuto ASC";

                c = db.rawQuery(SQL_SELECT, selectionArgs);
                // Goal inserts, updates and deletes notify this base path, so the events list
                // reloads when a goal is added, edited or removed.
                c.setNotificationUri(getContext().getContentResolver(), Uri.withAppendedPath(BASE_CONTENT_URI, EVENTOS_PARTIDO_PATH));
                break;
            // Goles
            case GOLES_ID:
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case GOLES:
                c = db.query("goles", projection, selc, selectionArgs, null, null, sortOrder);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;
                // Clasificacion
            case COMPETICION_ID_CLASIFICACION:
                // Path competicion/<id>/clasificacion. The competition id is bound twice, once for
                // each half of the UNION ALL, because each half filters equipos by id_competicion.
                List<String> l2 = uri.getPathSegments();
                selectionArgs = new String[2];
                selectionArgs[0] = l2.get(1); //id_competicion
                selectionArgs[1] = l2.get(1); // id_competicion
                // Standings. Each half of the UNION ALL groups goal rows per team and match. Home
                // games are joined on id_equipo_local and count goals for from equipo '1'; away
                // games are joined on id_equipo_visitante and count goals for from equipo '2'. A
                // match scores 3, 1 or 0 points by comparing the two counts. A match with estado
                // 'P', or no match at all in that half, gives 0 points and is left out of pj and
                // pp. The outer GROUP BY q._id sums both halves per team. For example, a home 2-1
                // win plus an away 0-0 draw give pj 2, pg 1, pe 1, gf 2, gc 1, tp 4, dg 1. Ties are
                // broken by eq_comp.desempate, then goal difference, then goals for.
                String SQL_SELECT2 = "SELECT q._id, nombre, id_club, sum(pj) as pj, sum(pg) as pg, " +
                        "sum(pe) as pe, sum(pp) as pp, sum(gf) as gf, sum(gc) as gc, sum(tp) as tp, " +
                        "(sum(gf) - sum(gc)) as dg " +
                        "FROM " +
                        "(SELECT id_equipo as _id, nombre, id_club, count(case when estado <> 'P' then 1 else null end) as pj," +
                        "count(case when puntos = 3 then 1 else null end) as pg," +
                        "count(case when puntos = 1 then 1 else null end) as pe," +
                        "count(case when estado <> 'P' AND puntos = 0 then 1 else null end) as pp," +
                        "sum(goles_favor) gf," +
                        "sum(goles_contra) gc," +
                        "sum(puntos) tp  " +
                        "FROM " +
                        "(SELECT id_equipo,nombre, id_club, id_partido, estado," +
                        "count(case when equipo = '1' AND tipo IN ('G','P','D') then 1 else null end)" +
                        " as goles_favor," +
                        "count(case when equipo = '2' AND tipo IN ('G','P','D') then 1 else null end)" +
                        " as goles_contra," +
                        "case   " +
                        "when estado IS NULL OR estado = 'P' then 0 " +
                        "when(count(case when equipo = '1' AND tipo IN ('G','P','D') then 1 else null end) < " +
                        "count(case when equipo = '2' AND tipo IN ('G','P','D') then 1 else null end)) then 0 " +
                        "when(count(case when equipo = '1' AND tipo IN ('G','P','D') then 1 else null end) = " +
                        "count(case when equipo = '2' AND tipo IN ('G','P','D') then 1 else null end)) then 1 " +
                        "when(count(case when equipo = '1' AND tipo IN ('G','P','D') then 1 else null end) > " +
                        "count(case when equipo = '2' AND tipo IN ('G','P','D') then 1 else null end)) then 3 " +
                        "end as puntos " +
                        "FROM " +
                        "(SELECT e._id as id_equipo, e.nombre, id_club, e.id_competicion, p._id as id_partido, p.estado," +
                        " g.equipo as equipo, g.tipo as tipo " +
                        "FROM equipos e " +
                        "LEFT JOIN partidos p ON e._id = p.id_equipo_local " +
                        "LEFT JOIN goles g ON p._id = g.id_partido " +
                        "WHERE e.id_competicion = ?) " +
                        "GROUP BY id_equipo, id_partido " +
                        ") " +
                        "GROUP BY id_equipo " +
                        "UNION ALL " +
                        "SELECT id_equipo as _id, nombre, id_club," +
                        "count(case when estado <> 'P' then 1 else null end) as pj, " +
                        "count(case when puntos = 3 then 1 else null end) as pg, " +
                        "count(case when puntos = 1 then 1 else null end) as pe, " +
                        "count(case when estado <> 'P' AND puntos = 0 then 1 else null end) as pp, " +
                        "sum(goles_favor) gf," +
                        "sum(goles_contra) gc," +
                        "sum(puntos) tp " +
                        "FROM " +
                        "(SELECT id_equipo,nombre, id_club, id_partido, estado," +
                        "count(case when equipo = '2' AND tipo IN ('G','P','D') then 1 else null end)" +
                        " as goles_favor," +
                        "count(case when equipo = '1' AND tipo IN ('G','P','D') then 1 else null end)" +
                        " as goles_contra," +
                        "case " +
                        "when estado IS NULL OR estado = 'P' then 0 " +
                        "when(count(case when equipo = '2' AND tipo IN ('G','P','D') then 1 else null end) < " +
                        "count(case when equipo = '1' AND tipo IN ('G','P','D') then 1 else null end)) then 0 " +
                        "when(count(case when equipo = '2' AND tipo IN ('G','P','D') then 1 else null end) = " +
                        "count(case when equipo = '1' AND tipo IN ('G','P','D') then 1 else null end)) then 1 " +
                        "when(count(case when equipo = '2' AND tipo IN ('G','P','D') then 1 else null end) > " +
                        "count(case when equipo = '1' AND tipo IN ('G','P','D') then 1 else null end)) then 3 " +
                        "end as puntos " +
                        "FROM " +
                        "(SELECT e._id as id_equipo, e.nombre, id_club, e.id_competicion, p._id as id_partido, p.estado," +
                        " g.equipo as equipo, g.tipo as tipo " +
                        "FROM equipos e " +
                        "LEFT JOIN partidos p ON e._id = p.id_equipo_visitante " +
                        "LEFT JOIN goles g ON p._id = g.id_partido " +
                        "WHERE e.id_competicion = ?) " +
                        "GROUP BY id_equipo, id_partido " +
                        ") " +
                        "GROUP BY id_equipo) q " +
                        "LEFT JOIN eq_comp ec ON ec._id = q._id " +
                        "GROUP BY q._id  " +
                        "ORDER BY tp DESC, desempate DESC, dg DESC, gf DESC";

                // The cursor registers on the partidos path, so every goal write, which notifies
                // that path, refreshes the standings. The ORDER BY reads desempate from the
                // eq_comp join; a team with no eq_comp row has NULL there, which SQLite sorts
                // after every value under DESC.
                c = db.rawQuery(SQL_SELECT2, selectionArgs);
                c.setNotificationUri(getContext().getContentResolver(), Uri.withAppendedPath(BASE_CONTENT_URI, PARTIDOS_PATH));
                break;
            // Jornadas
            case JORNADAS_ID:
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case JORNADAS:
                c = db.query("jornadas", projection, selc, selectionArgs, null, null, sortOrder);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;

            // Alineaciones
            case ALINEACIONES_ID:
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case ALINEACIONES:
                c = db.query("alineaciones", projection, selc, selectionArgs, null, null, sortOrder);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;

            // Path alineaciones_partido/<a>/<b>. Segment 1 is bound to a._id and segment 2 to
            // a.id_equipo, so both must match the same alineaciones row or the cursor is empty.
            case ALINEACIONES_PARTIDO:
                List<String> lu = uri.getPathSegments();
                selectionArgs = new String[2];
                selectionArgs[0] = lu.get(1);
                selectionArgs[1] = lu.get(2);

                // Returns the row's ten jN player ids, each followed by a nombreN looked up in
                // jugadores and then the raw nN column. i1 to i5, p1 and p2 are passed through
                // unchanged. A slot whose id has no jugadores row gets a NULL name. The player
                // statistics query counts j1 to j10 towards partidos_jugados and i1 to i5 towards
                // partidos_5inicial.
                String SQL_SELECT4 = "SELECT a.id_equipo," +
                        "a._id, " +
                        "a.j1, " +
                        "(SELECT (j.nombre || ' ' || j.apellidos) FROM jugadores j " +
                        "WHERE j._id = a.j1) as nombre1, " +
                        "a.n1," +
                        "a.j2," +
                        "(SELECT (j.nombre || ' ' || j.apellidos) FROM jugadores j " +
                        "WHERE j._id = a.j2) as nombre2," +
                        "a.n2,"+
                        "a.j3," +
                        "(SELECT (j.nombre || ' ' || j.apellidos) FROM jugadores j " +
                        "WHERE j._id = a.j3) as nombre3," +
                        "a.n3," +
                        "a.j4," +
                        "(SELECT (j.nombre || ' ' || j.apellidos) FROM jugadores j " +
                        "WHERE j._id = a.j4) as nombre4," +
                        "a.n4," +
                        "a.j5," +
                        "(SELECT (j.nombre || ' ' || j.apellidos) FROM jugadores j " +
                        "WHERE j._id = a.j5) as nombre5," +
                        "a.n5," +
                        "a.j6," +
                        "(SELECT (j.nombre || ' ' || j.apellidos) FROM jugadores j " +
                        "WHERE j._id = a.j6) as nombre6," +
                        "a.n6," +
                        "a.j7," +
                        "(SELECT (j.nombre || ' ' || j.apellidos)" +
                        "FROM jugadores j WHERE j._id = a.j7) as nombre7," +
                        "a.n7," +
                        "a.j8," +
                        "(SELECT (j.nombre || ' ' || j.apellidos)" +
                        "FROM jugadores j WHERE j._id = a.j8) as nombre8," +
                        "a.n8," +
                        "a.j9," +
                        "(SELECT (j.nombre || ' ' || j.apellidos)" +
                        "FROM jugadores j WHERE j._id = a.j9) as nombre9," +
                        "a.n9," +
                        "a.j10," +
                        "(SELECT (j.nombre || ' ' || j.apellidos)" +
                        "FROM jugadores j WHERE j._id = a.j10) as nombre10," +
                        "a.n10," +
                        "i1,i2,i3,i4,i5,p1,p2 " +
                        "FROM alineaciones a " +
                        "WHERE a._id = ? AND a.id_equipo = ?";

                c = db.rawQuery(SQL_SELECT4, selectionArgs);
                // Registered on its own full Uri, which lies beneath the alineaciones_partido base
                // path that lineup inserts, updates and deletes notify.
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;

            // estadisticas_partido
            case ESTADISTICAS_PARTIDO:
                // Path estadisticas_partido/<id_partido>. This is an aggregate without GROUP BY,
                // so exactly one row comes back even for a match with no goal rows, with every
                // count 0.
                List<String> lx = uri.getPathSegments();
                selectionArgs = new String[1];
                selectionArgs[0] = lx.get(1);
                // Goal totals per side add 'G', 'P' and 'D'. 'P' and 'D' are also counted on their
                // own, while 'N' and 'F' rows are counted separately and never added to the goals.
                // For example, home rows G, P and N give goles_equipo_local 2,
                // goles_penalty_equipo_local 1 and fallos_penalty_equipo_local 1.
                String SQL_SELECT3 = "SELECT COUNT(CASE WHEN goles.equipo = '1' AND goles.tipo IN ('G','P','D') then 1 else null end) as goles_equipo_local, " +
                        "COUNT(CASE WHEN goles.equipo = '2' AND goles.tipo IN ('G','P','D') then 1 else null end) as goles_equipo_visitante, " +
                        "COUNT(CASE WHEN goles.equipo = '1' AND goles.tipo IN ('P') then 1 else null end) as goles_penalty_equipo_local, " +
                        "COUNT(CASE WHEN goles.equipo = '2' AND goles.tipo IN ('P') then 1 else null end) as goles_penalty_equipo_visitante, " +
                        "COUNT(CASE WHEN goles.equipo = '1' AND goles.tipo IN ('D') then 1 else null end) as goles_falta_equipo_local, " +
                        "COUNT(CASE WHEN goles.equipo = '2' AND goles.tipo IN ('D') then 1 else null end) as goles_falta_equipo_visitante, " +
                        "COUNT(CASE WHEN goles.equipo = '1' AND goles.tipo IN ('N') then 1 else null end) as fallos_penalty_equipo_local, " +
                        "COUNT(CASE WHEN goles.equipo = '2' AND goles.tipo IN ('N') then 1 else null end) as fallos_penalty_equipo_visitante, " +
                        "COUNT(CASE WHEN goles.equipo = '1' AND goles.tipo IN ('F') then 1 else null end) as fallos_falta_equipo_local, " +
                        "COUNT(CASE WHEN goles.equipo = '2' AND goles.tipo IN ('F') then 1 else null end) as fallos_falta_equipo_visitante " +
                        "FROM goles WHERE goles.id_partido = ?";

                c = db.rawQuery(SQL_SELECT3, selectionArgs);
                c.setNotificationUri(getContext().getContentResolver(), Uri.withAppendedPath(BASE_CONTENT_URI, ESTADISTICAS_PARTIDO_PATH));
                break;

            // estado_partido
            case ESTADO_PARTIDO:
                // Path estado_partido/<id_partido>. Team names come from equipos by id rather than
                // from the names stored on partidos. With no GROUP BY the aggregate always yields
                // one row: for an unknown id the columns are NULL and both goal counts are 0.
                List<String> la = uri.getPathSegments();
                selectionArgs = new String[1];
                selectionArgs[0] = la.get(1);

                String SQL_SELECT5 =
                        " SELECT partidos.id_equipo_local," +
                                "(SELECT nombre from equipos where equipos._id = partidos.id_equipo_local)" +
                                " as nombre_equipo_local," +
                                "(SELECT equipos.id_club FROM equipos WHERE equipos._id = partidos.id_equipo_local)" +
                                " AS id_club_equipo_local" +
                                "," +
                                "partidos.id_equipo_visitante," +
                                "(SELECT nombre from equipos where equipos._id = partidos.id_equipo_visitante)" +
                                " as nombre_equipo_visitante," +
                                "(SELECT equipos.id_club FROM equipos WHERE equipos._id = partidos.id_equipo_visitante)" +
                                " as id_club_equipo_visitante" +
                                "," +
                                "COUNT(CASE WHEN goles.equipo = '1' AND goles.tipo IN ('G','P','D') then 1 else null " +
                                "end) as goles_equipo_local," +
                                "COUNT(CASE WHEN goles.equipo = '2' AND goles.tipo IN ('G','P','D') then 1 else null " +
                                "end) as goles_equipo_visitante," +
                                "partidos.estado as estado " +
                                "FROM partidos " +
                                "LEFT JOIN goles ON goles.id_partido = partidos._id " +
                                "WHERE partidos._id = ? " ;
                c = db.rawQuery(SQL_SELECT5, selectionArgs);
                // Match updates and all goal writes notify this base path, so the header reloads
                // on score or state changes.
                c.setNotificationUri(getContext().getContentResolver(), Uri.withAppendedPath(BASE_CONTENT_URI, ESTADO_PARTIDO_PATH));
                break;

            // estadisticas_jugador
            case ESTADISTICAS_JUGADOR:
                // Path estadisticas_jugador/<id_jugador>. The cursor holds one row for an existing
                // player and none for an unknown id, because the outer query is a plain filter on
                // jugadores.
                List<String> lt = uri.getPathSegments();
                selectionArgs = new String[1];
                selectionArgs[0] = lt.get(1);

                // Each figure is its own count subquery. partidos_jugados counts alineaciones rows
                // naming the player in any of j1 to j10, once per row even if two slots match;
                // partidos_5inicial does the same over i1 to i5. Assists count only tipo 'G'. For
                // example, rows P, N and D for the player give goles 2, penalties_tirados 2,
                // penalties_marcados 1, faltas_tiradas 1 and faltas_marcadas 1.
                String SQL_SELECT6 =
                        "SELECT (j.nombre || ' ' || j.apellidos) as nombre, j.fechanac, " +
                        "(SELECT equipos.nombre FROM equipos WHERE equipos._id = j.id_equipo) as nombre_equipo, " +
                        "(SELECT count(*) FROM alineaciones WHERE " +
                        "alineaciones.j1 = j._id OR " +
                        "alineaciones.j2 = j._id OR " +
                        "alineaciones.j3 = j._id OR " +
                        "alineaciones.j4 = j._id OR " +
                        "alineaciones.j5 = j._id OR " +
                        "alineaciones.j6 = j._id OR " +
                        "alineaciones.j7 = j._id OR " +
                        "alineaciones.j8 = j._id OR " +
                        "alineaciones.j9 = j._id OR " +
                        "alineaciones.j10 = j._id) as partidos_jugados, " +
                        "(SELECT count(*) FROM alineaciones WHERE " +
                        "alineaciones.i1 = j._id OR " +
                        "alineaciones.i2 = j._id OR " +
                        "alineaciones.i3 = j._id OR " +
                        "alineaciones.i4 = j._id OR " +
                        "alineaciones.i5 = j._id) as partidos_5inicial, " +
                        "(SELECT count(*) FROM goles WHERE goles.id_jugador = j._id AND goles.tipo IN ('G','P','D'))" +
                            " as goles, " +
                        "(SELECT count(*) FROM goles WHERE goles.id_asistencia = j._id " +
                            "AND goles.tipo = 'G') as asistencias, " +
                        "(SELECT count(*) FROM goles WHERE goles.id_jugador = j._id AND goles.tipo IN ('P','N'))" +
                            " as penalties_tirados, " +
                        "(SELECT count(*) FROM goles WHERE goles.id_jugador = j._id AND goles.tipo IN ('P'))" +
                            " as penalties_marcados, " +
                        "(SELECT count(*) FROM goles WHERE goles.id_jugador = j._id AND goles.tipo IN ('D','F'))" +
                            " as faltas_tiradas, " +
                        "(SELECT count(*) FROM goles WHERE goles.id_jugador = j._id AND goles.tipo IN ('D'))" +
                            " as faltas_marcadas " +
                        "FROM jugadores j WHERE j._id = ?";
                c = db.rawQuery(SQL_SELECT6, selectionArgs);
                // Goal inserts, updates and deletes notify this base path, so the goal-based
                // counts reload after a goal change.
                c.setNotificationUri(getContext().getContentResolver(), Uri.withAppendedPath(BASE_CONTENT_URI, ESTADISTICAS_JUGADOR_PATH));
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return c;
    }

    /**
     * Updates rows through a table Uri using the caller's selection, or one row through an item
     * Uri using its last path segment, and returns the count from SQLiteDatabase.update. A null
     * selection on a table Uri updates every row. After the write it notifies the called Uri plus
     * the derived paths that read the table, and it throws for derived Uris.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        Log.i(TAG, "update(uri=" + uri + ", selc=" + selection + ", args= " + Arrays.toString(selectionArgs) + ")");
        int rowsUpdated = 0;
        String selc = selection;
        int match = sUriMatcher.match(uri);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        switch (match)
        {
            // Competiciones
            case COMPETICIONES_ID:
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case COMPETICIONES:
                rowsUpdated = db.update("competiciones", values, selc, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            // Equipos
            case EQUIPOS_ID:
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case EQUIPOS:
                rowsUpdated = db.update("equipos", values, selc, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            // Jugadores
            case JUGADORES_ID:
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case JUGADORES:
                rowsUpdated = db.update("jugadores", values, selc, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            // Jornadas
            case JORNADAS_ID:
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case JORNADAS:
                rowsUpdated = db.update("jornadas", values, selc, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            // Partidos
            case PARTIDOS_ID:
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case PARTIDOS:
                rowsUpdated = db.update("partidos", values, selc, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                // Match rows feed the estado_partido query, whose cursor watches this base path,
                // so a state or team change shows up there too.
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_CONTENT_URI, ESTADO_PARTIDO_PATH), null);
                break;
            // Goles
            case GOLES_ID:
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case GOLES:
                rowsUpdated = db.update("goles", values, selc, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                // Edited goals change scores, the event list and the match and player statistics,
                // whose cursors are registered on these base paths.
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_CONTENT_URI, PARTIDOS_PATH), null);
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_CONTENT_URI, ESTADO_PARTIDO_PATH), null);
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_CONTENT_URI, EVENTOS_PARTIDO_PATH), null);
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_CONTENT_URI, ESTADISTICAS_PARTIDO_PATH), null);
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_CONTENT_URI, ESTADISTICAS_JUGADOR_PATH), null);
                break;
                // Alineaciones
            case ALINEACIONES_ID:
                selc = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            case ALINEACIONES:
                rowsUpdated = db.update("alineaciones", values, selc, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                // Lineup edits also reach cursors opened on alineaciones_partido/<a>/<b>, which
                // register beneath this base path.
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_CONTENT_URI, ALINEACIONES_PARTIDO_PATH), null);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        return rowsUpdated;
    }

    /**
     * Maps every accepted path pattern to its code. * matches exactly one segment of any text, so
     * item ids need not be numeric, and a table path followed by one extra segment always resolves
     * to its item code. The three competicion patterns differ in segment count and cannot collide.
     * A bare competicion path is not registered and gets NO_MATCH.
     */
    private static UriMatcher buildUriMatcher()
    {
        UriMatcher urim = new UriMatcher(UriMatcher.NO_MATCH);
        // Competiciones
        urim.addURI(CONTENT_AUTHORITY, COMPETICIONES_PATH, COMPETICIONES);
        urim.addURI(CONTENT_AUTHORITY, COMPETICIONES_PATH+"/*", COMPETICIONES_ID);
        // Equipos
        urim.addURI(CONTENT_AUTHORITY, EQUIPOS_PATH, EQUIPOS);
        urim.addURI(CONTENT_AUTHORITY, EQUIPOS_PATH+"/*", EQUIPOS_ID);
        // Jugadores
        urim.addURI(CONTENT_AUTHORITY, JUGADORES_PATH, JUGADORES);
        urim.addURI(CONTENT_AUTHORITY, JUGADORES_PATH+"/*", JUGADORES_ID);
        // Partidos
        urim.addURI(CONTENT_AUTHORITY, PARTIDOS_PATH, PARTIDOS);
        urim.addURI(CONTENT_AUTHORITY, PARTIDOS_PATH+"/*", PARTIDOS_ID);
        // Goles
        urim.addURI(CONTENT_AUTHORITY, GOLES_PATH, GOLES);
        urim.addURI(CONTENT_AUTHORITY, GOLES_PATH+"/*", GOLES_ID);
        // Eventos de un partido concreto
        urim.addURI(CONTENT_AUTHORITY, EVENTOS_PARTIDO_PATH+"/*", EVENTOS_PARTIDO);
        // Alineaciones de un partido concreto
        urim.addURI(CONTENT_AUTHORITY, ALINEACIONES_PARTIDO_PATH+"/*/*", ALINEACIONES_PARTIDO);
        // Estadisticas de un partido concreto
        urim.addURI(CONTENT_AUTHORITY, ESTADISTICAS_PARTIDO_PATH + "/*", ESTADISTICAS_PARTIDO);
        // Estado de un partido concreto
        urim.addURI(CONTENT_AUTHORITY, ESTADO_PARTIDO_PATH + "/*", ESTADO_PARTIDO);
        // Partidos de una jornada y competicion concretas
        urim.addURI(CONTENT_AUTHORITY, "competicion/*/jornada/partidos", COMPETICION_ID_JORNADA_PARTIDOS);
        urim.addURI(CONTENT_AUTHORITY, "competicion/*/jornada/*/partidos/", COMPETICION_ID_JORNADA_ID_PARTIDOS);
        // Jornadas
        urim.addURI(CONTENT_AUTHORITY, JORNADAS_PATH, JORNADAS);
        urim.addURI(CONTENT_AUTHORITY, JORNADAS_PATH+"/*", JORNADAS_ID);
        //Clasificacion de una competicion especifica
        urim.addURI(CONTENT_AUTHORITY, COMPETICION_ID_CLASIFICACION_PATH, COMPETICION_ID_CLASIFICACION);
        // Alineaciones
        urim.addURI(CONTENT_AUTHORITY, ALINEACIONES_PATH, ALINEACIONES);
        urim.addURI(CONTENT_AUTHORITY, ALINEACIONES_PATH+"/*", ALINEACIONES_ID);
        // estadisticas_jugador
        urim.addURI(CONTENT_AUTHORITY, ESTADISTICAS_JUGADOR_PATH + "/*", ESTADISTICAS_JUGADOR);
        return urim;
    }

    /**
     * Puts the value into the column as an integer, or null when it is empty.
     *
     * @param cv Content values to fill
     * @param column Column name
     * @param value Integer value as a string
     */
    public static void putOrNullInteger(ContentValues cv, String column, String value)
    {
        // value must be non-null, because equals is called on it. Non-empty text must parse as an
        // int, or Integer.valueOf throws NumberFormatException; for example "12" stores 12, while
        // " 12" with a leading space throws.
        if (value.equals("")) {
            cv.putNull(column);
        } else {
            cv.put(column, Integer.valueOf(value));
        }
    }
}
