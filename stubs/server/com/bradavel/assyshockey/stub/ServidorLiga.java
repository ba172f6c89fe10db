package com.bradavel.assyshockey.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the league web server (the app's own backend, which can't be had here). It listens
 * on 127.0.0.1 and answers the form POSTs that net.NetOperator sends, computing each answer from
 * its data file (stubs/server/liga-datos.json unless the property assyshockey.server.data names
 * another): getBaseCompeticion, getDatosCompeticion, registerGCM and updateGCM. An unknown metodo
 * or competicion gets HTTP 400 with an error object.
 *
 * Alone: mvn -B -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.bradavel.assyshockey.stub.ServidorLiga [-Dassyshockey.server.port=8080]
 */
public class ServidorLiga implements HttpHandler {

	private final JSONObject datos;
	private final HttpServer server;
	// Registros GCM: id del servidor -> regid
	private final Map<Integer, String> registros = new HashMap<Integer, String>();

	public ServidorLiga(String ficheroDatos, int puerto) throws IOException, JSONException {
		datos = new JSONObject(new String(Files.readAllBytes(Paths.get(ficheroDatos)), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts on a free port with the data file the settings name. */
	public static ServidorLiga arrancar() throws IOException, JSONException {
		return new ServidorLiga(System.getProperty("assyshockey.server.data", "stubs/server/liga-datos.json"),
				Integer.getInteger("assyshockey.server.port", 0));
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/hockeyp/web/app.asp";
	}

	public void parar() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		ServidorLiga s = arrancar();
		System.out.println("Servidor de ligas en " + s.url() + " (app: -Dassyshockey.server.url=" + s.url() + ")");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		int estado = 200;
		String respuesta;
		try {
			respuesta = responder(leerFormulario(ex.getRequestBody())).toString();
		} catch (Exception e) {
			estado = 400;
			respuesta = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
		}
		byte[] cuerpo = respuesta.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(estado, cuerpo.length);
		OutputStream os = ex.getResponseBody();
		os.write(cuerpo);
		os.close();
	}

	private static Map<String, String> leerFormulario(InputStream in) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String cuerpo = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		for (String par : cuerpo.split("&")) {
			int igual = par.indexOf('=');
			if (igual > 0) {
				form.put(URLDecoder.decode(par.substring(0, igual), "UTF-8"), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
			}
		}
		return form;
	}

	synchronized JSONObject responder(Map<String, String> form) throws JSONException {
		String metodo = String.valueOf(form.get("metodo"));
		if (metodo.equals("registerGCM")) {
			int id = registros.size() + 1;
			registros.put(id, form.get("regid"));
			return new JSONObject().put("id", id);
		}
		if (metodo.equals("updateGCM")) {
			Integer id = Integer.valueOf(form.get("gcmid"));
			boolean conocido = registros.containsKey(id);
			if (conocido) registros.put(id, form.get("regid"));
			return new JSONObject().put("correcto", conocido ? 1 : 0);
		}
		int competicion = Integer.parseInt(String.valueOf(form.get("competicion")));
		JSONArray equipos = filtrar(datos.getJSONArray("equipos"), "competicion", competicion);
		if (equipos.length() == 0) throw new IllegalArgumentException("competicion desconocida: " + competicion);
		if (metodo.equals("getBaseCompeticion")) return base(competicion, equipos);
		if (metodo.equals("getDatosCompeticion")) return dinamicos(competicion, equipos);
		throw new IllegalArgumentException("metodo desconocido: " + metodo);
	}

	private JSONObject base(int competicion, JSONArray equipos) throws JSONException {
		JSONArray eqs = new JSONArray();
		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < equipos.length(); i++) {
			JSONObject e = equipos.getJSONObject(i);
			ids.add(e.getInt("id"));
			eqs.put(copiar(e, "id", "nombre", "id_club", "id_campo"));
		}
		JSONArray plantillas = new JSONArray();
		JSONArray jugadores = datos.getJSONArray("jugadores");
		for (int i = 0; i < jugadores.length(); i++) {
			JSONObject j = jugadores.getJSONObject(i);
			if (ids.contains(j.getInt("id_equipo"))) plantillas.put(copiar(j, "id", "nombre", "apellidos", "fechanac", "id_equipo"));
		}
		JSONArray jornadas = new JSONArray();
		JSONArray js = filtrar(datos.getJSONArray("jornadas"), "competicion", competicion);
		for (int i = 0; i < js.length(); i++) jornadas.put(copiar(js.getJSONObject(i), "jornada", "fecha", "activo"));
		return new JSONObject().put("equipos", eqs).put("plantillas", plantillas).put("jornadas", jornadas);
	}

	private JSONObject dinamicos(int competicion, JSONArray equipos) throws JSONException {
		JSONArray eqcom = new JSONArray();
		for (int i = 0; i < equipos.length(); i++) {
			JSONObject e = equipos.getJSONObject(i);
			eqcom.put(new JSONObject().put("id_equipo", e.getInt("id")).put("nombre", e.getString("nombre"))
					.put("desempate", e.optInt("desempate")));
		}
		JSONArray partidos = new JSONArray();
		Set<Integer> ids = new HashSet<Integer>();
		JSONArray ps = filtrar(datos.getJSONArray("partidos"), "competicion", competicion);
		for (int i = 0; i < ps.length(); i++) {
			JSONObject p = ps.getJSONObject(i);
			ids.add(p.getInt("id"));
			// La hora llega con la fecha delante: "10/10/2026 21:15:00"
			partidos.put(copiar(p, "id", "estado", "tv", "box", "tiempo", "codeq1", "codeq2", "fecha", "id_jornada")
					.put("hora", p.getString("fecha") + " " + p.getString("hora")));
		}
		JSONArray goles = new JSONArray();
		JSONArray gs = datos.getJSONArray("goles");
		for (int i = 0; i < gs.length(); i++) {
			if (ids.contains(gs.getJSONObject(i).getInt("id_partido"))) goles.put(gs.getJSONObject(i));
		}
		JSONArray alineaciones = new JSONArray();
		JSONArray as = datos.getJSONArray("alineaciones");
		for (int i = 0; i < as.length(); i++) {
			JSONObject a = as.getJSONObject(i);
			if (!ids.contains(a.getInt("id_partido"))) continue;
			// Todos los campos van como texto; un hueco sin jugador es ""
			JSONObject ali = new JSONObject().put("id_partido", a.getString("id_partido")).put("id_equipo", a.getString("id_equipo"));
			huecos(ali, "j", a.getJSONArray("j"), 10);
			huecos(ali, "n", a.getJSONArray("n"), 10);
			huecos(ali, "i", a.getJSONArray("i"), 5);
			huecos(ali, "p", a.getJSONArray("p"), 2);
			alineaciones.put(ali);
		}
		JSONArray jornadaActual = new JSONArray();
		JSONArray js = filtrar(datos.getJSONArray("jornadas"), "competicion", competicion);
		for (int i = 0; i < js.length(); i++) {
			if (js.getJSONObject(i).getInt("activo") == 1) jornadaActual.put(copiar(js.getJSONObject(i), "jornada", "fecha"));
		}
		return new JSONObject().put("eqcom", eqcom).put("partidos", partidos).put("goles", goles)
				.put("alineaciones", alineaciones).put("jornadaActual", jornadaActual);
	}

	private static void huecos(JSONObject ali, String prefijo, JSONArray valores, int n) throws JSONException {
		for (int i = 0; i < n; i++) {
			ali.put(prefijo + (i + 1), i < valores.length() ? valores.getString(i) : "");
		}
	}

	private static JSONArray filtrar(JSONArray filas, String campo, int valor) throws JSONException {
		JSONArray r = new JSONArray();
		for (int i = 0; i < filas.length(); i++) {
			if (filas.getJSONObject(i).getInt(campo) == valor) r.put(filas.getJSONObject(i));
		}
		return r;
	}

	private static JSONObject copiar(JSONObject o, String... campos) throws JSONException {
		JSONObject r = new JSONObject();
		for (String c : campos) r.put(c, o.get(c));
		return r;
	}
}
