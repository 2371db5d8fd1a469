/*
 * Part of the backend stand-in (see Backend): a student's report on a test, from the attempts
 * stored under "test_attempts", and the result page of one attempt.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class TestReports {

    static void register(Backend backend) {
        backend.route("GET", "test_reports/{testId}", request -> {
            JsonArray results = new JsonArray();
            double bestPercentage = 0;
            double marks = 0;
            int bestRank = 0;
            for (JsonElement element : backend.list("test_attempts")) {
                JsonObject attempt = element.getAsJsonObject();
                if (!Backend.text(attempt, "token").equals(request.token)
                        || !Backend.text(attempt, "test_id").equals(request.params.get("testId"))) {
                    continue;
                }
                JsonObject result = new JsonObject();
                for (String field : new String[]{"_id", "marks", "total_marks", "percentage"}) {
                    result.add(field, attempt.get(field));
                }
                results.add(result);
                bestPercentage = Math.max(bestPercentage, attempt.get("percentage").getAsDouble());
                marks += attempt.get("marks").getAsDouble();
                int rank = attempt.get("rank").getAsInt();
                if (rank > 0 && (bestRank == 0 || rank < bestRank)) {
                    bestRank = rank;
                }
            }
            JsonObject summary = new JsonObject();
            summary.addProperty("attempts", results.size());
            summary.addProperty("max_percentage", number(bestPercentage));
            summary.addProperty("max_rank", bestRank);
            summary.addProperty("average", number(results.size() == 0 ? 0 : marks / results.size()));
            JsonObject answer = Backend.answer(200, null);
            answer.add("summary", summary);
            answer.add("results", results);
            return answer;
        });
        backend.route("GET", "test_results/{resultId}", request -> {
            JsonObject attempt = backend.find("test_attempts", "_id", request.params.get("resultId"));
            if (attempt == null || !Backend.text(attempt, "token").equals(request.token)) {
                request.status = 404;
                return Backend.page("<html><body><p>No such result</p></body></html>");
            }
            StringBuilder html = new StringBuilder("<html><body><h2>Your result</h2>")
                    .append("<p>Marks: ").append(Backend.text(attempt, "marks")).append('/').append(Backend.text(attempt, "total_marks"))
                    .append(" (").append(Backend.text(attempt, "percentage")).append("%)</p><ol>");
            for (JsonElement element : attempt.getAsJsonArray("answers")) {
                JsonObject answer = element.getAsJsonObject();
                String given = Backend.text(answer, "answer");
                String right = Backend.text(answer, "correct_answer");
                html.append("<li>").append(Backend.text(answer, "question")).append("<br>Your answer: ").append(given)
                        .append(", right answer: ").append(right).append(given.equals(right) ? " (right)" : " (wrong)").append("</li>");
            }
            html.append("</ol><button onclick=\"Android.close()\">Close</button></body></html>");
            return Backend.page(html.toString());
        });
    }

    /** The number without a trailing ".0", rounded to two places. */
    private static String number(double value) {
        double rounded = Math.round(value * 100) / 100.0;
        return rounded == Math.rint(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }
}
