// Stand-in for the dating game's socket.io server (sockets.example, namespace /games), on netty-socketio, which
// speaks the Socket.IO 1.x/2.x protocol of the app's socket.io-client. Its rooms and players are the ones of the
// game's REST stand-in (Game: game_gis puts a player in a room, game_result reads it): it fills a room with
// stand-in players to 3 women and 3 men, runs the three rounds on its own clock, plays the stand-in players'
// part and records the round-three choices in Game. The app reaches it at BackendServer's address
// (vk_guests.server): BackendServer hands it every /socket.io/ request, so it offers long polling only.
package example.backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import static example.backend.BackendServer.now;
import static example.backend.BackendServer.num;
import static example.backend.BackendServer.obj;
import static example.backend.BackendServer.str;

/**
 * Events from the app: filter_game, join_new_game, my_game_event, my_game_mark, my_game_mutually,
 * join_after_leave, leave_after_start, leave_game; to the app: game_space_sex, game_space_join, all_user_info,
 * game_space_count, game_space_event, game_space_mark, game_space_leave, game_over_space. A waiting room gets one
 * stand-in player a second; the game starts a second after it is full. The stand-in players answer the other
 * sex's questions in seconds 1-3 of round one, like every answer to their own question in second 1 of round
 * two, and when round three ends choose the first player of the other sex who chose them, else the first who
 * answered their question.
 */
final class GameSocket {

    private static final String[] QUESTIONS = {"Какой фильм ты пересматриваешь чаще всего?",
            "Куда бы ты поехал(а) прямо сейчас?", "Что тебя радует по утрам?", "Кем ты мечтал(а) стать в детстве?",
            "Какая у тебя любимая книга?"};
    private static final String[] ANSWERS = {"Конечно, море!", "Кофе и хорошая музыка", "Сложно выбрать одно",
            "Путешествия и книги", "Всё зависит от настроения"};
    private static final int WAITING = 0, STARTING = 1, PLAYING = 2, OVER = 3;

    /** One room's game. */
    private static final class Play {
        final String room;
        int state, filter, round, left;
        final List<Integer> standIns = new ArrayList<>();
        final Map<Integer, String> questions = new HashMap<>();
        /** player -> the player chosen in round three (0: none). */
        final Map<Integer, Integer> choices = new HashMap<>();
        ScheduledFuture<?> clock;

        Play(String room) {
            this.room = room;
        }
    }

    private interface Handler {
        void on(SocketIOClient client, JsonObject data);
    }

    /** BackendServer, whose monitor guards Game. */
    private final Object mLock;
    private final Game mGame;
    private final Map<String, Play> mPlays = new HashMap<>();
    private final ObjectMapper mJson = new ObjectMapper();
    /** Seconds of rounds one, two and three. */
    private int[] mRounds = {40, 20, 20};
    private SocketIOServer mServer;
    private SocketIONamespace mGames;
    private ScheduledExecutorService mTimer;
    private int mPort;

    GameSocket(Object lock, Game game) {
        mLock = lock;
        mGame = game;
    }

    void setRounds(int first, int second, int third) {
        mRounds = new int[]{first, second, third};
    }

    /** BackendServer's handler of /socket.io/: the request goes on to the socket server (started by the first). */
    void forward(HttpExchange exchange) throws IOException {
        int port;
        synchronized (this) {
            if (mServer == null) start();
            port = mPort;
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + exchange.getRequestURI())
                .openConnection(Proxy.NO_PROXY);
        c.setRequestMethod(exchange.getRequestMethod());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null) c.setRequestProperty("Content-Type", type);
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (body.length > 0) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        byte[] reply = in == null ? new byte[0] : in.readAllBytes();
        if (c.getContentType() != null) exchange.getResponseHeaders().set("Content-Type", c.getContentType());
        exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private void start() throws IOException {
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            mPort = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(mPort);
        config.setTransports(Transport.POLLING);
        mServer = new SocketIOServer(config);
        mGames = mServer.addNamespace("/games");
        on("filter_game", this::filter);
        on("join_new_game", this::join);
        on("my_game_event", (client, b) -> {
            Play play = mPlays.get(str(b, "room"));
            if (play != null && play.state == PLAYING)
                answer(play, id(b), (int) num(b, "guest_id", 0), str(b, "answer"));
        });
        on("my_game_mark", (client, b) -> {
            Play play = mPlays.get(str(b, "room"));
            if (play == null || play.state != PLAYING) return;
            for (JsonElement a : answers(play, id(b)))
                if (num(a.getAsJsonObject(), "guest_id", 0) == num(b, "guest_id", 0))
                    a.getAsJsonObject().addProperty("mark", num(b, "mark", 0));
            send(play, "game_space_mark", obj("id", id(b), "answer", answers(play, id(b))));
        });
        on("my_game_mutually", (client, b) -> {
            Play play = mPlays.get(str(b, "room"));
            if (play != null && play.state == PLAYING) play.choices.put(id(b), (int) num(b, "guest_id", 0));
        });
        on("join_after_leave", (client, b) -> presence(client, b, false));
        on("leave_after_start", (client, b) -> presence(client, b, true));
        on("leave_game", (client, b) -> {
            Play play = mPlays.get(str(b, "room"));
            if (play != null && play.state == WAITING) leave(play, client, id(b));
            else presence(client, b, true);
        });
        mGames.addDisconnectListener(client -> locked(() -> {
            Play play = client.has("room") ? mPlays.get(client.<String>get("room")) : null;
            if (play != null && play.state == WAITING) leave(play, client, client.<Integer>get("id"));
        }));
        mTimer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "game clock");
            t.setDaemon(true);
            return t;
        });
        mServer.start();
    }

    void stop() {
        synchronized (this) {
            if (mServer == null) return;
            mTimer.shutdownNow();
            // netty's shutdown waits for a quiet period: nobody needs to wait for it
            Thread t = new Thread(mServer::stop);
            t.setDaemon(true);
            t.start();
        }
    }

    @SuppressWarnings("rawtypes")
    private void on(String event, Handler handler) {
        mGames.addEventListener(event, Map.class, (client, data, ack) ->
                locked(() -> handler.on(client, new Gson().toJsonTree(data).getAsJsonObject())));
    }

    /** Runs under BackendServer's monitor; a fault is printed (netty and the clock would swallow it). */
    private void locked(Runnable r) {
        synchronized (mLock) {
            try {
                r.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private static int id(JsonObject b) {
        return (int) num(b, "id", 0);
    }

    private Play play(String room) {
        return mPlays.computeIfAbsent(room, Play::new);
    }

    private Collection<SocketIOClient> clients(Play play) {
        return mGames.getRoomOperations(play.room).getClients();
    }

    private void send(Play play, String event, JsonObject data) {
        mGames.getRoomOperations(play.room).sendEvent(event, tree(data));
    }

    private JsonNode tree(JsonObject data) {
        try {
            return mJson.readTree(data.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private JsonArray answers(Play play, int owner) {
        return mGame.answers(play.room, owner);
    }

    // ---- waiting room

    /** filter_game {id, room, question, filter}: the player waits in that room, which fills with stand-ins. */
    private void filter(SocketIOClient client, JsonObject b) {
        Play play = play(str(b, "room"));
        client.set("id", id(b));
        client.set("room", play.room);
        client.joinRoom(play.room);
        play.questions.put(id(b), str(b, "question"));
        play.filter = (int) num(b, "filter", 0);
        if (play.state == WAITING && play.clock == null)
            play.clock = mTimer.scheduleAtFixedRate(() -> locked(() -> fill(play)), 1, 1, TimeUnit.SECONDS);
        counts(play);
    }

    private void fill(Play play) {
        if (play.state != WAITING || clients(play).isEmpty()) {
            play.clock.cancel(false);
            play.clock = null;
            return;
        }
        int id = mGame.addStandIn(play.room);
        if (id != 0) {
            play.standIns.add(id);
            play.questions.put(id, QUESTIONS[(play.standIns.size() - 1) % QUESTIONS.length]);
            counts(play);
            return;
        }
        play.clock.cancel(false);
        play.clock = null;
        play.state = STARTING;
        send(play, "game_space_join", obj("start", true, "game_room", play.room,
                "game_room_id", Integer.parseInt(play.room.replaceAll("\\D", ""))));
    }

    /** game_space_sex to each waiting player: the others of its sex and those of the other sex. */
    private void counts(Play play) {
        List<JsonObject> players = mGame.roomPlayers(play.room);
        for (SocketIOClient client : clients(play)) {
            int me = client.<Integer>get("id"), mine = 0, other = 0;
            for (JsonObject p : players)
                if (num(p, "id", 0) != me) {
                    if ((num(p, "sex", 0) == 0) == (sex(players, me) == 0)) mine++;
                    else other++;
                }
            client.sendEvent("game_space_sex", tree(obj("my_sex", mine, "other_sex", other)));
        }
    }

    private static long sex(List<JsonObject> players, int id) {
        for (JsonObject p : players) if (num(p, "id", 0) == id) return num(p, "sex", 0);
        return 0;
    }

    private void leave(Play play, SocketIOClient client, int id) {
        mGame.leaveRoom(play.room, id);
        client.leaveRoom(play.room);
        counts(play);
    }

    // ---- the game

    /** join_new_game {id, room, question}: the players of the started game; its clock runs 2 s later. */
    private void join(SocketIOClient client, JsonObject b) {
        Play play = play(str(b, "room"));
        if (play.state != STARTING && play.state != PLAYING) return;
        client.set("id", id(b));
        client.joinRoom(play.room);
        if (str(b, "question") != null) play.questions.put(id(b), str(b, "question"));
        JsonArray allInfo = new JsonArray(), userInfo = new JsonArray();
        for (JsonObject u : mGame.roomPlayers(play.room)) {
            userInfo.add(u);
            allInfo.add(info(play, u));
        }
        client.sendEvent("all_user_info", tree(obj("all_info", allInfo, "user_info", userInfo,
                "type_game", play.filter)));
        if (play.state == STARTING) {
            play.state = PLAYING;
            play.clock = mTimer.scheduleAtFixedRate(() -> locked(() -> tick(play)), 2, 1, TimeUnit.SECONDS);
        }
    }

    private JsonObject info(Play play, JsonObject user) {
        int id = (int) num(user, "id", 0);
        return obj("id", id, "question", play.questions.get(id), "sex", num(user, "sex", 0), "answer_count", 0,
                "mutually", play.choices.getOrDefault(id, 0), "rating", 0, "answer", answers(play, id));
    }

    /** One second: game_space_count {time left, round}, and the stand-in players' moves of that second. */
    private void tick(Play play) {
        if (play.left == 0) {
            if (play.round == 3) {
                over(play);
                return;
            }
            play.left = mRounds[play.round++];
        }
        int second = mRounds[play.round - 1] - play.left;
        send(play, "game_space_count", obj("time", play.left, "round", play.round));
        play.left--;
        List<JsonObject> players = mGame.roomPlayers(play.room);
        for (int i = 0; i < play.standIns.size(); i++) {
            int standIn = play.standIns.get(i);
            List<Integer> others = otherSex(players, standIn);
            if (play.round == 1 && second >= 1 && second <= others.size())
                answer(play, standIn, others.get(second - 1), ANSWERS[(i + second) % ANSWERS.length]);
            if (play.round == 2 && second == 1 && answers(play, standIn).size() > 0) {
                for (JsonElement a : answers(play, standIn)) a.getAsJsonObject().addProperty("mark", 5);
                send(play, "game_space_mark", obj("id", standIn, "answer", answers(play, standIn)));
            }
        }
    }

    private static List<Integer> otherSex(List<JsonObject> players, int id) {
        List<Integer> others = new ArrayList<>();
        for (JsonObject p : players)
            if ((num(p, "sex", 0) == 0) != (sex(players, id) == 0)) others.add((int) num(p, "id", 0));
        return others;
    }

    /** An answer to owner's question, echoed to everyone (the sender too) with all the answers to it. */
    private void answer(Play play, int from, int owner, String text) {
        answers(play, owner).add(obj("guest_id", from, "answer", text, "mark", 0, "data_add", now()));
        send(play, "game_space_event", obj("id", owner, "answer", answers(play, owner)));
    }

    /** game_space_leave to the other players: a player left the game or came back. */
    private void presence(SocketIOClient client, JsonObject b, boolean leave) {
        Play play = mPlays.get(str(b, "room"));
        if (play != null && play.state == PLAYING)
            mGames.getRoomOperations(play.room).sendEvent("game_space_leave", client,
                    tree(obj("id", id(b), "leave", leave)));
    }

    /** Round three is over: the stand-ins choose; game_over_space with every choice and the mutual pairs. */
    private void over(Play play) {
        play.clock.cancel(false);
        play.state = OVER;
        List<JsonObject> players = mGame.roomPlayers(play.room);
        for (int standIn : play.standIns) play.choices.put(standIn, choice(play, players, standIn));
        JsonArray allInfo = new JsonArray(), sympathy = new JsonArray(), mutually = new JsonArray();
        for (JsonObject u : players) {
            int id = (int) num(u, "id", 0), to = play.choices.getOrDefault(id, 0);
            allInfo.add(info(play, u));
            sympathy.add(obj("id_from", id, "id_to", to));
            if (to == 0) continue;
            mGame.choose(id, to);
            if (id < to && play.choices.getOrDefault(to, 0) == id) mutually.add(obj("id_from", id, "id_to", to));
        }
        send(play, "game_over_space", obj("all_info", allInfo, "sympathy", sympathy, "mutually", mutually));
    }

    private int choice(Play play, List<JsonObject> players, int standIn) {
        List<Integer> others = otherSex(players, standIn);
        for (int id : others) if (play.choices.getOrDefault(id, 0) == standIn) return id;
        for (int id : others)
            for (JsonElement a : answers(play, standIn))
                if (num(a.getAsJsonObject(), "guest_id", 0) == id) return id;
        return 0;
    }
}
