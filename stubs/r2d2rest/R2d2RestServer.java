package r2d2rest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A stand-in for the ERP back-end ("r2d2rest") that the app syncs with, which can't be had here.
 * It serves the app's {@code /r2d2rest/mobile/*} protocol over HTTPS on
 * 127.0.0.1:8443 from its own small store ({@link Store}, loaded from {@code r2d2rest/dados.json}
 * on the class path; what the app sends is stored and served back later).
 *
 * <p>Every request is a POST of the envelope {@code {"head":{usuario,deviceID,versao},"body":"<json
 * text>"}} (body may be JSON null). Every answer is a JSON object: {@code {"response":{"entity":...}}}
 * with status 200 on success, or with a Portuguese message as entity and a status of 400 or more
 * on failure (404 ends the client paging, as the app expects).
 *
 * <p>The TLS key is self-signed, made with the JDK's {@code keytool} into a temporary PKCS12 file
 * the first time a server starts in this JVM, and reused by later starts.
 *
 * <p>Use: {@code R2d2RestServer s = R2d2RestServer.start(); ... s.stop();} (each start gets a fresh
 * store), or run {@link #main} and point the app's "Endereço IP" at 127.0.0.1.
 */
public final class R2d2RestServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8443;
    public static final String CONTEXTO = "/r2d2rest/mobile/";

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final JsonNodeFactory NOS = JsonNodeFactory.instance;
    private static final String SENHA_CHAVE = "r2d2rest";

    private static SSLContext tls;              // made once per JVM
    private static R2d2RestServer atual;        // the running instance started by start()

    private final HttpsServer http;
    private final ExecutorService threads;
    private final Store store;
    private final int porta;

    private R2d2RestServer(int porta) throws IOException {
        this.porta = porta;
        this.store = Store.carregar();
        this.http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOST), porta), 0);
        this.http.setHttpsConfigurator(new HttpsConfigurator(contextoTls()));
        this.http.createContext(CONTEXTO, new HttpHandler() {
            @Override
            public void handle(HttpExchange troca) throws IOException {
                atender(troca);
            }
        });
        this.threads = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "r2d2rest");
                t.setDaemon(true);
                return t;
            }
        });
        this.http.setExecutor(threads);
    }

    /** Starts on 127.0.0.1:8443 with a fresh store from dados.json. */
    public static R2d2RestServer start() {
        return start(PORT);
    }

    /**
     * Starts on 127.0.0.1 at the given port with a fresh store. An instance started earlier by
     * this method and still running is stopped first.
     */
    public static synchronized R2d2RestServer start(int porta) {
        if (atual != null) {
            atual.stop();
        }
        try {
            R2d2RestServer servidor = new R2d2RestServer(porta);
            servidor.http.start();
            atual = servidor;
            return servidor;
        } catch (IOException e) {
            throw new IllegalStateException("r2d2rest could not start on " + HOST + ":" + porta, e);
        }
    }

    /** Stops at once (no grace period) and frees the port. */
    public void stop() {
        http.stop(0);
        threads.shutdownNow();
        synchronized (R2d2RestServer.class) {
            if (atual == this) {
                atual = null;
            }
        }
    }

    /** The store behind this instance (clients, orders and logins as they are now). */
    public Store getStore() {
        return store;
    }

    /** {@code https://127.0.0.1:8443/r2d2rest}, the base the app builds its URLs from. */
    public String getUrl() {
        return "https://" + HOST + ":" + porta + "/r2d2rest";
    }

    public static void main(String[] args) throws InterruptedException {
        final R2d2RestServer servidor = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                servidor.stop();
            }
        });
        System.out.println("r2d2rest stand-in listening on " + servidor.getUrl() + "/mobile/ (Ctrl+C stops)");
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- one request

    private void atender(HttpExchange troca) throws IOException {
        String operacao = troca.getRequestURI().getPath().substring(CONTEXTO.length()).replaceAll("/+$", "");
        int status = 200;
        JsonNode entity;
        try {
            if (!"POST".equalsIgnoreCase(troca.getRequestMethod())) {
                throw new Store.Falha(405, "Método não permitido: " + troca.getRequestMethod());
            }
            entity = executar(operacao, ler(troca.getRequestBody()));
        } catch (Store.Falha f) {
            status = f.status;
            entity = NOS.textNode(f.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            entity = NOS.textNode("Erro interno no servidor: " + e);
            e.printStackTrace();
        }
        System.out.println("r2d2rest: " + troca.getRequestMethod() + " " + operacao + " -> " + status);

        ObjectNode resposta = NOS.objectNode();
        resposta.putObject("response").set("entity", entity);
        byte[] bytes = JSON.writeValueAsBytes(resposta);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        troca.sendResponseHeaders(status, bytes.length);
        OutputStream saida = troca.getResponseBody();
        saida.write(bytes);
        saida.close();
    }

    /** Parses the envelope and runs the endpoint; returns the entity of a 200 answer. */
    private JsonNode executar(String operacao, byte[] pedido) {
        JsonNode envelope;
        JsonNode body;
        try {
            envelope = JSON.readTree(new String(pedido, StandardCharsets.UTF_8));
            if (envelope == null || !envelope.isObject()) {
                throw new Store.Falha(400, "Requisição inválida: esperava um objeto JSON com head e body");
            }
            body = campo(envelope, "body");
            if (body != null && body.isTextual()) { // the app double-encodes: body is JSON text
                body = body.asText().trim().isEmpty() ? null : JSON.readTree(body.asText());
            }
        } catch (IOException e) {
            throw new Store.Falha(400, "JSON inválido na requisição: " + e.getMessage());
        }
        if (body != null && body.isNull()) {
            body = null;
        }
        JsonNode head = campo(envelope, "head");
        String usuario = textoDe(head, "usuario");
        String deviceID = textoDe(head, "deviceID");

        switch (operacao) {
            case "autenticacao/read":       return store.login(usuario, deviceID, body);
            case "autenticacao/delete":     return store.logout(usuario, deviceID);
            case "preferencia/list":        return store.preferencias(usuario);
            case "entidade/list":           return store.clientes(body);
            case "entidade/sync/list":      return store.sincronizarClientes(body);
            case "entidade/list/codigo":    return store.clientesPorCodigo(body);
            case "entidade/create":         return store.criarClientes(usuario, body);
            case "produto/list":            return store.produtos(body);
            case "embalagem/list":          return store.lista("embalagens");
            case "transportadora/list":     return store.lista("transportadoras");
            case "condicaopagamento/list":  return store.lista("condicoesPagamento");
            case "pauta/list":              return store.lista("pautas");
            case "tipodocumento/list":      return store.lista("tiposDocumento");
            case "filial/list":             return store.filiais();
            case "promocao/list":           return store.promocoes();
            case "dav/create":              return store.criarPedidos(usuario, body);
            default:
                throw new Store.Falha(404, "Recurso não encontrado: " + CONTEXTO + operacao);
        }
    }

    /** A field of an object, its name matched without regard to case. */
    private static JsonNode campo(JsonNode objeto, String nome) {
        if (objeto == null || !objeto.isObject()) {
            return null;
        }
        Iterator<Map.Entry<String, JsonNode>> campos = objeto.fields();
        while (campos.hasNext()) {
            Map.Entry<String, JsonNode> c = campos.next();
            if (c.getKey().equalsIgnoreCase(nome)) {
                return c.getValue();
            }
        }
        return null;
    }

    private static String textoDe(JsonNode objeto, String nome) {
        JsonNode valor = campo(objeto, nome);
        return valor == null || valor.isNull() ? null : valor.asText();
    }

    private static byte[] ler(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- TLS

    /**
     * A self-signed key for 127.0.0.1, made by running keytool (from java.home) into a PKCS12
     * file in a temporary folder, which is deleted once the key is loaded.
     */
    private static synchronized SSLContext contextoTls() throws IOException {
        if (tls != null) {
            return tls;
        }
        File pasta = java.nio.file.Files.createTempDirectory("r2d2rest").toFile();
        File arquivo = new File(pasta, "r2d2rest.p12");
        try {
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "r2d2rest", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HOST, "-ext", "SAN=ip:" + HOST,
                    "-storetype", "PKCS12", "-keystore", arquivo.getPath(),
                    "-storepass", SENHA_CHAVE, "-keypass", SENHA_CHAVE)
                    .redirectErrorStream(true).start();
            String saida = new String(ler(p.getInputStream()), StandardCharsets.UTF_8);
            if (p.waitFor() != 0 || !arquivo.isFile()) {
                throw new IOException("keytool failed: " + saida);
            }
            KeyStore chaves = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(arquivo);
            try {
                chaves.load(in, SENHA_CHAVE.toCharArray());
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(chaves, SENHA_CHAVE.toCharArray());
            SSLContext contexto = SSLContext.getInstance("TLS");
            contexto.init(kmf.getKeyManagers(), null, null);
            tls = contexto;
            return tls;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while running keytool", e);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("could not load the key made by keytool", e);
        } finally {
            arquivo.delete();
            pasta.delete();
        }
    }
}
