package r2d2rest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The data of the stand-in back-end, loaded from {@code r2d2rest/dados.json} on the class path,
 * and one method per endpoint. Each method gets the decoded request body and returns the JSON
 * that goes into {@code response.entity}, or throws {@link Falha} for an error answer. Methods
 * are synchronized: the HTTP threads and the tests share one instance.
 */
public final class Store {

    /** An error answer: HTTP status plus the message the app shows (in Portuguese). */
    public static final class Falha extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int status;

        Falha(int status, String mensagem) {
            super(mensagem);
            this.status = status;
        }
    }

    static final int CLIENTES_POR_PAGINA = 2;
    static final int PRODUTOS_POR_PAGINA = 3;

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final JsonNodeFactory NOS = JsonNodeFactory.instance;

    // Keys of the objects the app maps with Jackson (FAIL_ON_UNKNOWN_PROPERTIES is on there):
    // only these leave the server.
    private static final String[] USUARIO = {"id", "codigoRepresentada", "nome", "percentualDesconto",
            "administrador", "supervisor", "localTrabalho", "preferencias"};
    private static final String[] FILIAL = {"id", "nome", "razaoSocial"};
    private static final Map<String, String[]> PROMOCAO_ARRAYS = new LinkedHashMap<String, String[]>();
    static {
        PROMOCAO_ARRAYS.put("precos", new String[]{"id", "idFilial", "filial", "nomeFilial", "preco", "produto",
                "tabelaFinanciamento"});
        PROMOCAO_ARRAYS.put("promocoesProduto", new String[]{"id", "brinde", "idProduto", "idPromocao", "percentual",
                "quantidade", "valor", "valorMinimo"});
        PROMOCAO_ARRAYS.put("promocoesFilial", new String[]{"id", "codigo", "filial", "idFilial", "idPromocao",
                "idTabelaFinanciamento", "tabelaFinanciamento"});
        PROMOCAO_ARRAYS.put("promocoesVariacao", new String[]{"id", "codigo", "descricao", "idProduto", "idPromocao",
                "percentual", "produto", "selecionado", "valor", "variacao"});
        PROMOCAO_ARRAYS.put("promocoesFornecedorHierarquia", new String[]{"id", "codigo", "fornecedor", "hierarquia",
                "idFornecedor", "idHierarquia", "idPromocao", "percentual", "valor"});
        PROMOCAO_ARRAYS.put("promocoesFornecedor", new String[]{"id", "codigo", "fornecedor", "idFornecedor",
                "idPromocao", "percentual", "valor"});
        PROMOCAO_ARRAYS.put("promocoes", null); // null: each row is built by promocao(), see there
        PROMOCAO_ARRAYS.put("promocoesHierarquia", new String[]{"id", "codigo", "hierarquia", "idHierarquia",
                "idPromocao", "percentual", "valor"});
    }
    private static final String[] DIAS = {"Segunda", "Terca", "Quarta", "Quinta", "Sexta", "Sabado", "Domingo"};
    private static final String[] PROMOCAO = {"id", "codigo", "nome", "inativo", "dataInicial", "dataFinal",
            "tabelaPreco", "comissao", "comissaoAVista", "comissaoAPrazo", "comissaoQuitacao", "aplicaPromocaoPrazo",
            "naoPermitirDesconto", "valorbrinde", "segunda", "terca", "quarta", "quinta", "sexta", "sabado", "domingo"};

    // The string keys of a client record; novoCliente adds the others.
    private static final String[] CLIENTE_TEXTOS = {"codigo", "tipo", "cnpjCpf", "nome", "razaoSocial",
            "inscricaoEstadual", "rg", "observacao", "telefone", "celular", "fax", "email",
            "cep", "estado", "cidade", "endereco", "numeroEndereco", "complemento", "bairro",
            "contatoEntrega", "cepEntrega", "estadoEntrega", "cidadeEntrega", "enderecoEntrega", "numeroEntrega",
            "complementoEntrega", "bairroEntrega",
            "contatoCobranca", "cepCobranca", "estadoCobranca", "cidadeCobranca", "enderecoCobranca",
            "numeroCobranca", "complementoCobranca", "bairroCobranca"};
    private static final String[] CLIENTE_PREFERENCIAS = {"pautaPreco", "condicaoPagamento", "idTransportadora",
            "idTipoDocumentoFinanceiro"};

    private final JsonNode dados;
    private final Map<String, ObjectNode> usuarios = new LinkedHashMap<String, ObjectNode>();
    private final Map<String, ObjectNode> clientes = new LinkedHashMap<String, ObjectNode>();
    private final List<ObjectNode> pedidos = new ArrayList<ObjectNode>();
    /** deviceID ("" when the app sends none) to the login that device is logged in with. */
    private final Map<String, String> sessoes = new HashMap<String, String>();

    private Store(JsonNode dados) {
        this.dados = dados;
        for (JsonNode u : dados.path("usuarios")) {
            usuarios.put(u.path("login").asText(), (ObjectNode) u);
        }
        for (JsonNode c : dados.path("clientes")) {
            clientes.put(c.path("codigo").asText(), (ObjectNode) c);
        }
    }

    /** A fresh store read from {@code r2d2rest/dados.json} on the class path. */
    public static Store carregar() {
        InputStream in = Store.class.getResourceAsStream("dados.json");
        if (in == null) {
            throw new IllegalStateException("r2d2rest/dados.json not found on the class path");
        }
        try {
            try {
                return new Store(JSON.readTree(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("r2d2rest/dados.json could not be read", e);
        }
    }

    // ---------------------------------------------------------------- for tests

    /** Copies of the stored clients, in the order entidade/list serves them. */
    public synchronized List<ObjectNode> getClientes() {
        List<ObjectNode> copia = new ArrayList<ObjectNode>();
        for (ObjectNode c : clientes.values()) {
            copia.add(c.deepCopy());
        }
        return copia;
    }

    /** Copies of the orders (DAVs) accepted by dav/create, each with the server's "numero" added. */
    public synchronized List<ObjectNode> getPedidos() {
        List<ObjectNode> copia = new ArrayList<ObjectNode>();
        for (ObjectNode p : pedidos) {
            copia.add(p.deepCopy());
        }
        return copia;
    }

    /**
     * The live data read from dados.json (the lists, products and promotions served, and the
     * clients' own objects): a test may change it to make the server answer otherwise.
     */
    public synchronized ObjectNode getDados() {
        return (ObjectNode) dados;
    }

    /** The login the device is logged in with, or null. A null deviceID stands for "". */
    public synchronized String getLoginDoDispositivo(String deviceID) {
        return sessoes.get(deviceID == null ? "" : deviceID);
    }

    // ---------------------------------------------------------------- autenticacao, preferencia

    /** autenticacao/read: checks login and senha; records the device as logged in. */
    public synchronized JsonNode login(String login, String deviceID, JsonNode body) {
        ObjectNode usuario = usuarios.get(login == null ? "" : login);
        String senha = body == null ? null : texto(body, "senha", null);
        if (usuario == null || senha == null || !senha.equals(usuario.path("senha").asText())) {
            throw new Falha(401, "Usuário ou senha inválidos");
        }
        sessoes.put(deviceID == null ? "" : deviceID, login);
        return usuarioJson(usuario);
    }

    /** autenticacao/delete: ends the device's login. */
    public synchronized JsonNode logout(String login, String deviceID) {
        usuario(login);
        String anterior = sessoes.remove(deviceID == null ? "" : deviceID);
        return NOS.textNode(anterior == null ? "Dispositivo não estava conectado" : "Logout efetuado com sucesso");
    }

    /** preferencia/list: the head.usuario user, as at login. */
    public synchronized JsonNode preferencias(String login) {
        return usuarioJson(usuario(login));
    }

    // ---------------------------------------------------------------- clientes

    /** entidade/list: one page of clients; 404 after the last page (that is how the app stops). */
    public synchronized JsonNode clientes(JsonNode body) {
        int pagina = pagina(body);
        List<ObjectNode> todos = new ArrayList<ObjectNode>(clientes.values());
        long inicio = (long) pagina * CLIENTES_POR_PAGINA;
        if (inicio >= todos.size()) {
            throw new Falha(404, "Não há mais clientes (página " + pagina + ")");
        }
        ArrayNode pagina_ = NOS.arrayNode();
        for (ObjectNode c : todos.subList((int) inicio, (int) Math.min(todos.size(), inicio + CLIENTES_POR_PAGINA))) {
            pagina_.add(c.deepCopy());
        }
        return pagina_;
    }

    /** entidade/sync/list: which server clients the device lacks, and which it has in an older version. */
    public synchronized JsonNode sincronizarClientes(JsonNode body) {
        Map<String, Long> doDispositivo = new HashMap<String, Long>();
        for (JsonNode item : comoLista(body)) {
            doDispositivo.put(item.path("codigo").asText(), longo(item.get("currentTime")));
        }
        ArrayNode novos = NOS.arrayNode();
        ArrayNode desatualizados = NOS.arrayNode();
        for (ObjectNode c : clientes.values()) {
            String codigo = c.path("codigo").asText();
            Long versao = doDispositivo.get(codigo);
            if (versao == null) {
                novos.addObject().put("codigo", codigo);
            } else if (c.path("dataAlteracao").asLong() > versao) {
                desatualizados.addObject().put("codigo", codigo);
            }
        }
        ObjectNode resposta = NOS.objectNode();
        resposta.set("novos", novos);
        resposta.set("desatualizados", desatualizados);
        return resposta;
    }

    /** entidade/list/codigo: the clients with the listed codes (unknown codes are skipped). */
    public synchronized JsonNode clientesPorCodigo(JsonNode body) {
        ArrayNode encontrados = NOS.arrayNode();
        for (JsonNode item : comoLista(body)) {
            ObjectNode c = clientes.get(item.path("codigo").asText());
            if (c != null) {
                encontrados.add(c.deepCopy());
            }
        }
        return encontrados;
    }

    /**
     * entidade/create: stores the clients sent. A client with codigo "" is new and gets the next
     * code; one with a code replaces the stored client of that code. A client failing a check
     * (missing name, missing or invalid CPF/CNPJ, CPF/CNPJ of another client) is not stored and
     * gets an erro instead of a codigos entry.
     */
    public synchronized JsonNode criarClientes(String login, JsonNode body) {
        usuario(login);
        ArrayNode codigos = NOS.arrayNode();
        ArrayNode erros = NOS.arrayNode();
        for (JsonNode enviado : comoLista(body)) {
            String codigo = texto(enviado, "codigo", "").trim();
            String documento = texto(enviado, "cnpjCpf", "");
            String nome = texto(enviado, "nome", "").trim();
            String digitos = documento.replaceAll("[^0-9]", "");

            List<String> problemas = new ArrayList<String>();
            if (nome.isEmpty()) {
                problemas.add("nome não informado");
            }
            if (digitos.isEmpty()) {
                problemas.add("CPF/CNPJ não informado");
            } else if (!(digitos.length() == 11 && cpfValido(digitos))
                    && !(digitos.length() == 14 && cnpjValido(digitos))) {
                problemas.add("CPF/CNPJ inválido: " + documento);
            } else {
                for (ObjectNode outro : clientes.values()) {
                    String outroCodigo = outro.path("codigo").asText();
                    if (!outroCodigo.equals(codigo)
                            && outro.path("cnpjCpf").asText().replaceAll("[^0-9]", "").equals(digitos)) {
                        problemas.add("CPF/CNPJ " + documento + " já cadastrado para o cliente " + outroCodigo
                                + " - " + outro.path("nome").asText());
                        break;
                    }
                }
            }
            if (!problemas.isEmpty()) {
                ObjectNode erro = erros.addObject();
                erro.put("codigo", codigo);
                erro.put("mensagem", "Cliente " + (nome.isEmpty() ? documento : nome) + ": " + juntar(problemas));
                continue;
            }

            if (codigo.isEmpty()) {
                codigo = proximoCodigoCliente();
            }
            long agora = System.currentTimeMillis();
            clientes.put(codigo, novoCliente(enviado, clientes.get(codigo), codigo, digitos, agora));

            ObjectNode item = codigos.addObject();
            item.put("codigo", codigo);
            item.put("cpfCNPJ", documento);
            item.put("currentTime", String.valueOf(agora));
        }
        ObjectNode resposta = NOS.objectNode();
        resposta.set("codigos", codigos);
        resposta.set("avisos", NOS.arrayNode());
        resposta.set("erros", erros);
        return resposta;
    }

    /** The stored form of a client sent by the app: every client record key present. */
    private static ObjectNode novoCliente(JsonNode enviado, ObjectNode anterior, String codigo, String digitos,
                                          long agora) {
        ObjectNode c = NOS.objectNode();
        for (String chave : CLIENTE_TEXTOS) {
            c.put(chave, texto(enviado, chave, ""));
        }
        c.put("codigo", codigo);
        c.put("cnpjCpf", formatarDocumento(digitos));
        if (c.path("tipo").asText().isEmpty()) {
            c.put("tipo", "1");
        }
        if (digitos.length() == 11) { // the app needs dataNascimento for individuals
            JsonNode nascimento = enviado.get("dataNascimento");
            c.put("dataNascimento", nascimento != null && nascimento.canConvertToLong() ? nascimento.asLong()
                    : anterior != null ? anterior.path("dataNascimento").asLong() : 0L);
        }
        c.put("dataAlteracao", agora);
        c.put("limiteCredito", limiteCredito(enviado.get("limiteCredito")));
        c.put("permiteVender", anterior == null || anterior.path("permiteVender").asBoolean(true));
        for (String chave : CLIENTE_PREFERENCIAS) { // not sent by the app: keep the server's
            if (enviado.hasNonNull(chave)) {
                c.put(chave, enviado.get(chave).asText());
            } else if (anterior != null && anterior.has(chave)) {
                c.set(chave, anterior.get(chave));
            }
        }
        return c;
    }

    private static double limiteCredito(JsonNode valor) {
        try {
            return valor == null || valor.isNull() ? 0.0 : Double.parseDouble(valor.asText().trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    private String proximoCodigoCliente() {
        long maior = 0;
        for (String codigo : clientes.keySet()) {
            if (codigo.matches("[0-9]{1,18}")) {
                maior = Math.max(maior, Long.parseLong(codigo));
            }
        }
        return String.valueOf(maior + 1);
    }

    // ---------------------------------------------------------------- produtos and the simple lists

    /** produto/list: one page of products; [] after the last page. body.millis is ignored. */
    public synchronized JsonNode produtos(JsonNode body) {
        int pagina = pagina(body);
        ArrayNode todos = (ArrayNode) dados.path("produtos");
        ArrayNode pagina_ = NOS.arrayNode();
        for (long i = (long) pagina * PRODUTOS_POR_PAGINA; i < todos.size() && i < (pagina + 1L) * PRODUTOS_POR_PAGINA; i++) {
            pagina_.add(todos.get((int) i).deepCopy());
        }
        return pagina_;
    }

    /** embalagem/list, transportadora/list, condicaopagamento/list, pauta/list, tipodocumento/list. */
    public synchronized JsonNode lista(String nome) {
        return dados.path(nome).deepCopy();
    }

    /** filial/list. */
    public synchronized JsonNode filiais() {
        return copiarTodos(dados.path("filiais"), FILIAL);
    }

    /**
     * promocao/list: Base64 of a ZIP with one JSON entry holding the 8 arrays of prices and
     * promotions.
     */
    public synchronized JsonNode promocoes() {
        ObjectNode tudo = NOS.objectNode();
        for (Map.Entry<String, String[]> array : PROMOCAO_ARRAYS.entrySet()) {
            if (array.getValue() == null) {
                ArrayNode promocoes = tudo.putArray(array.getKey());
                for (JsonNode p : dados.path("promocoes")) {
                    promocoes.add(promocao(p));
                }
            } else {
                tudo.set(array.getKey(), copiarTodos(dados.path(array.getKey()), array.getValue()));
            }
        }
        try {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            ZipOutputStream saida = new ZipOutputStream(zip);
            saida.putNextEntry(new ZipEntry("arquivo.json"));
            saida.write(JSON.writeValueAsBytes(tudo));
            saida.closeEntry();
            saida.close();
            return NOS.textNode(Base64.getEncoder().encodeToString(zip.toByteArray()));
        } catch (IOException e) {
            throw new Falha(500, "Erro ao compactar as promoções: " + e.getMessage());
        }
    }

    /**
     * One PromocaoRP: "promocaoPadrao" overlaid with the row. The data file gives the daily
     * window as "HH:mm" (horaInicial/horaFinal); it is sent as the 14 hora* epoch values, taken
     * on 1970-01-01 in this JVM's time zone, which the app reads back as hour and minute in the
     * (same) device zone. tipo, mes and tipoBrinde are enums the app lacks: always null.
     */
    private ObjectNode promocao(JsonNode linha) {
        ObjectNode junto = ((ObjectNode) dados.path("promocaoPadrao")).deepCopy();
        junto.setAll((ObjectNode) linha);
        ObjectNode p = copiar(junto, PROMOCAO);
        p.putNull("tipo");
        p.putNull("mes");
        p.putNull("tipoBrinde");
        long inicio = horaDoDia(junto.path("horaInicial").asText("00:00"));
        long fim = horaDoDia(junto.path("horaFinal").asText("23:59"));
        for (String dia : DIAS) {
            p.put("horaInicial" + dia, inicio);
            p.put("horaFinal" + dia, fim);
        }
        return p;
    }

    private static long horaDoDia(String hhmm) {
        return LocalDate.of(1970, 1, 1).atTime(LocalTime.parse(hhmm))
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // ---------------------------------------------------------------- pedidos (DAV)

    /**
     * dav/create: stores the orders. An order whose cliente, condicaoPagamento, codigoPauta or
     * item produto is unknown here, or that has no items, is not stored and gets one erro, with
     * codigo = the order's codigoMobile. An order sent again with the same codigoMobile replaces
     * the stored one.
     */
    public synchronized JsonNode criarPedidos(String login, JsonNode body) {
        usuario(login);
        ArrayNode erros = NOS.arrayNode();
        for (JsonNode dav : comoLista(body)) {
            String codigoMobile = texto(dav, "codigoMobile", "");
            List<String> problemas = new ArrayList<String>();
            String cliente = texto(dav, "cliente", "");
            if (!clientes.containsKey(cliente)) {
                problemas.add("cliente " + cliente + " não encontrado");
            }
            String plano = texto(dav, "condicaoPagamento", "");
            if (!existe("condicoesPagamento", "codigo", plano)) {
                problemas.add("condição de pagamento " + plano + " não encontrada");
            }
            String pauta = texto(dav, "codigoPauta", "");
            if (!existe("pautas", "id", pauta)) {
                problemas.add("pauta de preço " + pauta + " não encontrada");
            }
            JsonNode itens = dav.path("itens");
            if (itens.size() == 0) {
                problemas.add("pedido sem itens");
            }
            for (JsonNode item : itens) {
                String produto = texto(item, "produto", "");
                if (!existe("produtos", "codigo", produto)) {
                    problemas.add("produto " + produto + " (item " + item.path("nrItem").asText() + ") não encontrado");
                }
            }
            if (!problemas.isEmpty()) {
                ObjectNode erro = erros.addObject();
                erro.put("codigo", codigoMobile);
                erro.put("mensagem", "Pedido " + codigoMobile + ": " + juntar(problemas));
                continue;
            }
            ObjectNode guardado = ((ObjectNode) dav).deepCopy();
            guardado.put("usuario", login);
            Iterator<ObjectNode> it = pedidos.iterator();
            int numero = pedidos.size() + 1;
            while (it.hasNext()) {
                ObjectNode antigo = it.next();
                if (!codigoMobile.isEmpty() && codigoMobile.equals(antigo.path("codigoMobile").asText())) {
                    numero = antigo.path("numero").asInt();
                    it.remove();
                }
            }
            guardado.put("numero", numero);
            pedidos.add(guardado);
        }
        ObjectNode resposta = NOS.objectNode();
        resposta.set("avisos", NOS.arrayNode());
        resposta.set("erros", erros);
        return resposta;
    }

    // ---------------------------------------------------------------- helpers

    private ObjectNode usuario(String login) {
        ObjectNode usuario = usuarios.get(login == null ? "" : login);
        if (usuario == null) {
            throw new Falha(401, "Usuário não encontrado: " + login);
        }
        return usuario;
    }

    private static ObjectNode usuarioJson(ObjectNode usuario) {
        return copiar(usuario, USUARIO);
    }

    private boolean existe(String array, String chave, String valor) {
        for (JsonNode linha : dados.path(array)) {
            if (linha.path(chave).asText().equals(valor)) {
                return true;
            }
        }
        return false;
    }

    /** Only the given keys of an object (those it has), or of each object of an array. */
    private static ObjectNode copiar(JsonNode objeto, String[] chaves) {
        ObjectNode copia = NOS.objectNode();
        for (String chave : chaves) {
            if (objeto.has(chave)) {
                copia.set(chave, objeto.get(chave).deepCopy());
            }
        }
        return copia;
    }

    private static ArrayNode copiarTodos(JsonNode array, String[] chaves) {
        ArrayNode copia = NOS.arrayNode();
        for (JsonNode objeto : array) {
            copia.add(copiar(objeto, chaves));
        }
        return copia;
    }

    /** A body that should be an array; a single object counts as a one-element array. */
    private static ArrayNode comoLista(JsonNode body) {
        if (body == null || body.isNull() || body.isMissingNode()) {
            return NOS.arrayNode();
        }
        if (body.isArray()) {
            return (ArrayNode) body;
        }
        if (body.isObject()) {
            return NOS.arrayNode().add(body);
        }
        throw new Falha(400, "Corpo da requisição inválido: esperava uma lista");
    }

    private static int pagina(JsonNode body) {
        String pagina = body == null ? "0" : texto(body, "pagina", "0").trim();
        try {
            int n = Integer.parseInt(pagina.isEmpty() ? "0" : pagina);
            if (n >= 0) {
                return n;
            }
        } catch (NumberFormatException e) {
            // falls through
        }
        throw new Falha(400, "Página inválida: " + pagina);
    }

    private static String texto(JsonNode objeto, String chave, String padrao) {
        JsonNode valor = objeto.get(chave);
        return valor == null || valor.isNull() ? padrao : valor.asText();
    }

    private static long longo(JsonNode valor) {
        if (valor == null || valor.isNull()) {
            return 0L;
        }
        try {
            return valor.isNumber() ? valor.asLong() : Long.parseLong(valor.asText().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static String juntar(List<String> partes) {
        StringBuilder sb = new StringBuilder();
        for (String parte : partes) {
            sb.append(sb.length() == 0 ? "" : "; ").append(parte);
        }
        return sb.toString();
    }

    static String formatarDocumento(String d) {
        if (d.length() == 11) {
            return d.substring(0, 3) + "." + d.substring(3, 6) + "." + d.substring(6, 9) + "-" + d.substring(9);
        }
        if (d.length() == 14) {
            return d.substring(0, 2) + "." + d.substring(2, 5) + "." + d.substring(5, 8) + "/" + d.substring(8, 12)
                    + "-" + d.substring(12);
        }
        return d;
    }

    static boolean cpfValido(String d) {
        return !d.matches("(\\d)\\1{10}") && digitoVerificador(d, 9, 10) == d.charAt(9) - '0'
                && digitoVerificador(d, 10, 11) == d.charAt(10) - '0';
    }

    static boolean cnpjValido(String d) {
        return !d.matches("(\\d)\\1{13}") && digitoCnpj(d, 12) == d.charAt(12) - '0'
                && digitoCnpj(d, 13) == d.charAt(13) - '0';
    }

    /** CPF: weights pesoInicial down to 2 over the first n digits. */
    private static int digitoVerificador(String d, int n, int pesoInicial) {
        int soma = 0;
        for (int i = 0; i < n; i++) {
            soma += (d.charAt(i) - '0') * (pesoInicial - i);
        }
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }

    /** CNPJ: weights 2..9 repeating, from the right, over the first n digits. */
    private static int digitoCnpj(String d, int n) {
        int soma = 0;
        int peso = 2;
        for (int i = n - 1; i >= 0; i--) {
            soma += (d.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }
}
