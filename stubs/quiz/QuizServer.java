/*
 * A stand-in for the quiz server that the app downloads its questions from, which can't be had
 * here; written for this project from the app's own calls. It answers /cavabla/api.php?last=N
 * with an XML document holding <response> and, for NewQuestions, each question of its base whose
 * id is greater than N; BaseIsUpToDate where there is none, DatabaseConnectError where it cannot
 * read its base (stubs/questions.txt: one question a line, tab-separated).
 *
 * From the project root: java stubs/quiz/QuizServer.java [port] [base]
 */
package quiz;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuizServer {
    static final String[] FIELDS = {"id", "level", "text", "answer1", "answer2", "answer3", "answer4", "correct"};
    static final Pattern LAST = Pattern.compile("(?:^|&)last=(\\d+)");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path base = Path.of(args.length > 1 ? args[1] : "stubs/questions.txt");
        start(port, base);
        System.out.println("Quiz server stand-in on 127.0.0.1:" + port + ", base " + base);
    }

    public static HttpServer start(int port, Path base) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cavabla/api.php", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            Matcher last = LAST.matcher(query == null ? "" : query);
            byte[] body = answer(base, last.find() ? Long.parseLong(last.group(1)) : 0).getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String answer(Path base, long last) {
        StringBuilder questions = new StringBuilder();
        try {
            for (String line : Files.readAllLines(base, UTF_8)) {
                String[] question = line.split("\t");
                if (line.startsWith("#") || question.length != FIELDS.length
                        || Long.parseLong(question[0]) <= last)
                    continue;
                questions.append("<question>");
                for (int i = 0; i < FIELDS.length; i++)
                    questions.append('<').append(FIELDS[i]).append('>').append(escape(question[i]))
                            .append("</").append(FIELDS[i]).append('>');
                questions.append("</question>");
            }
        } catch (IOException e) {
            return document("DatabaseConnectError", "");
        }
        return document(questions.length() == 0 ? "BaseIsUpToDate" : "NewQuestions", questions);
    }

    static String document(String response, CharSequence questions) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<cavabla><response>" + response
                + "</response>" + questions + "</cavabla>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
