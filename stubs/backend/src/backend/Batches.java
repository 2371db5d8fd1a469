/*
 * Part of the backend stand-in (see Backend): a batch's class details and creating a batch.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Batches {

    static void register(Backend backend) {
        backend.route("GET", "batches/{batchId}", request -> {
            JsonObject batch = backend.find("batches", "_id", request.params.get("batchId"));
            if (batch == null) {
                return Backend.answer(404, "No such batch");
            }
            JsonObject shown = new JsonObject();
            for (String field : new String[]{"_id", "name", "description", "start_date", "payments"}) {
                shown.add(field, batch.get(field));
            }
            JsonArray teachers = new JsonArray();
            for (JsonElement id : ids(batch, "teachers")) {
                JsonObject teacher = backend.find("teachers", "_id", id.getAsString());
                if (teacher != null) {
                    teachers.add(teacher);
                }
            }
            shown.add("teachers", teachers);
            JsonObject answer = Backend.answer(200, null);
            answer.add("batch", shown);
            answer.addProperty("enrollments", ids(batch, "students").size());
            answer.addProperty("blocked", ids(batch, "blocked").size());
            answer.addProperty("purchases", ids(batch, "purchases").size());
            answer.add("pending_requests", ids(batch, "requests"));
            return answer;
        });
        backend.route("POST", "batches", request -> {
            JsonArray teachers = ids(request.body, "teachers");
            JsonObject payments = request.body.getAsJsonObject("payments");
            if (Backend.text(request.body, "name").isEmpty() || teachers.size() == 0 || payments == null) {
                return Backend.answer(400, "A name, a teacher and the payments are needed");
            }
            for (JsonElement id : teachers) {
                if (backend.find("teachers", "_id", id.getAsString()) == null) {
                    return Backend.answer(400, "No such teacher: " + id.getAsString());
                }
            }
            String id = backend.newId("batches", "batch");
            JsonObject batch = new JsonObject();
            batch.addProperty("_id", id);
            batch.addProperty("name", Backend.text(request.body, "name"));
            batch.addProperty("description", Backend.text(request.body, "description"));
            batch.addProperty("start_date", Backend.text(request.body, "start_date"));
            batch.add("payments", payments);
            batch.add("teachers", teachers);
            backend.list("batches").add(batch);
            JsonObject answer = Backend.answer(200, "Batch created");
            answer.add("batch", batch);
            return answer;
        });
    }

    /** The list under field, or an empty one. */
    private static JsonArray ids(JsonObject object, String field) {
        return object.has(field) && object.get(field).isJsonArray() ? object.getAsJsonArray(field) : new JsonArray();
    }
}
