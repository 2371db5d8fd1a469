/*
 * Part of the backend stand-in (see Backend): a batch's syllabus, for the teacher and the student.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class Syllabus {

    static void register(Backend backend) {
        Backend.Handler syllabus = request -> {
            JsonObject stored = backend.find("syllabus", "batch_id", request.params.get("batchId"));
            if (stored == null) {
                stored = new JsonObject();
                stored.add("subjects", new JsonArray());
            }
            JsonObject answer = Backend.answer(200, null);
            answer.add("syllabus", stored);
            return answer;
        };
        backend.route("GET", "batches/{batchId}/syllabus", syllabus);
        backend.route("GET", "student/batches/{batchId}/syllabus", syllabus);
    }
}
