/*
 * Part of the backend stand-in (see Backend): a teacher's attendance report, one report per batch,
 * computed from the attendance records kept per teacher and batch under "attendance".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class Reports {

    static void register(Backend backend) {
        backend.route("GET", "reports/teacher/{teacherId}", request -> {
            JsonObject teacher = backend.find("teachers", "_id", request.params.get("teacherId"));
            if (teacher == null) {
                return Backend.answer(404, "No such teacher");
            }
            Map<String, JsonObject> reports = new LinkedHashMap<>();
            for (JsonElement element : backend.list("attendance")) {
                JsonObject record = element.getAsJsonObject();
                if (!Backend.text(record, "teacher_id").equals(Backend.text(teacher, "_id"))) {
                    continue;
                }
                JsonObject report = reports.get(Backend.text(record, "batch_id"));
                if (report == null) {
                    report = new JsonObject();
                    report.addProperty("batch_name", Backend.text(record, "batch_name"));
                    report.addProperty("teacherName", Backend.text(teacher, "name"));
                    report.addProperty("teacherProfile", Backend.text(teacher, "profileimage"));
                    report.add("attendance", new JsonArray());
                    reports.put(Backend.text(record, "batch_id"), report);
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("date", Backend.text(record, "date"));
                entry.add("present", record.get("present"));
                report.getAsJsonArray("attendance").add(entry);
            }
            JsonObject data = new JsonObject();
            data.add("report", new JsonArray());
            reports.values().forEach(data.getAsJsonArray("report")::add);
            JsonObject answer = Backend.answer(200, null);
            answer.add("data", data);
            return answer;
        });
    }
}
