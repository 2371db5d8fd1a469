/*
 * Part of the backend stand-in (see Backend): a student's test list per batch, the check whether
 * that list changed since a time, and a test to start with the user's unfinished attempt.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class StudentTests {
    static final String LIST_PATH = "tests_alt/listv2";

    static void register(Backend backend) {
        backend.route("GET", LIST_PATH, request -> {
            String batchId = Backend.text(request.body, "batch_id");
            JsonArray tests = new JsonArray();
            for (JsonElement element : backend.list("tests")) {
                JsonObject test = element.getAsJsonObject();
                if (batchId.equals(Backend.text(test, "batch_id"))) {
                    JsonObject listed = new JsonObject();
                    listed.add("_id", test.get("_id"));
                    listed.add("name", test.get("name"));
                    listed.add("type", test.get("type"));
                    tests.add(listed);
                }
            }
            JsonObject answer = Backend.answer(200, null);
            answer.add("tests", tests);
            answer.addProperty("ts", changedAt(backend, batchId));
            return answer;
        });
        backend.route("GET", "refresh", request -> {
            if (!LIST_PATH.equals(Backend.text(request.body, "path"))) {
                return Backend.answer(404, "No such list");
            }
            long since;
            try {
                since = Long.parseLong(Backend.text(request.body, "ts"));
            } catch (NumberFormatException e) {
                return Backend.answer(400, "A time is needed");
            }
            JsonObject answer = Backend.answer(200, null);
            answer.addProperty("refresh", changedAt(backend, Backend.text(request.body, "batch_id")) > since);
            return answer;
        });
        backend.route("GET", "tests_alt/start/{testId}", request -> {
            String testId = request.params.get("testId");
            JsonObject test = backend.find("tests", "_id", testId);
            if (test == null) {
                return Backend.answer(404, "No such test");
            }
            JsonObject answer = Backend.answer(200, null);
            answer.add("test", test);
            boolean started = false;
            for (JsonElement element : backend.list("test_progress")) {
                JsonObject progress = element.getAsJsonObject();
                if (testId.equals(Backend.text(progress, "test_id")) && request.token.equals(Backend.text(progress, "token"))) {
                    started = true;
                    // An attempt left before any answer was saved has no old test to send.
                    if (progress.has("answers")) {
                        JsonObject oldTest = new JsonObject();
                        oldTest.add("answers", progress.get("answers"));
                        answer.add("oldTest", oldTest);
                    }
                }
            }
            answer.addProperty("progress", started);
            return answer;
        });
    }

    /** When the batch's test list last changed (ms), 0 when it never did. */
    private static long changedAt(Backend backend, String batchId) {
        JsonObject change = backend.find("test_list_changes", "batch_id", batchId);
        return change == null ? 0 : change.get("ts").getAsLong();
    }
}
