/*
 * Part of the backend stand-in (see Backend): the teacher's store, a course's details and its content.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class TeacherStore {

    static void register(Backend backend) {
        // the course and its purchases; its sections by id and name only
        backend.route("GET", "teacher/store/{id}", request -> {
            JsonObject course = backend.find("courses", "_id", request.params.get("id"));
            if (course == null) {
                return Backend.answer(404, "No such course");
            }
            JsonObject details = course.deepCopy();
            details.remove("purchases");
            for (JsonElement section : sections(details)) {
                section.getAsJsonObject().remove("content");
                section.getAsJsonObject().remove("subsections");
            }
            JsonObject answer = Backend.answer(200, null);
            answer.add("course", details);
            answer.add("purchases", course.has("purchases") ? course.get("purchases") : new JsonArray());
            return answer;
        });
        // every section with its content and subsections
        backend.route("GET", "teacher/store/{id}/content", request -> {
            JsonObject course = backend.find("courses", "_id", request.params.get("id"));
            if (course == null) {
                return Backend.answer(404, "No such course");
            }
            JsonObject content = new JsonObject();
            content.add("_id", course.get("_id"));
            content.add("name", course.get("name"));
            content.add("sections", sections(course));
            JsonObject answer = Backend.answer(200, null);
            answer.add("course", content);
            return answer;
        });
    }

    private static JsonArray sections(JsonObject course) {
        return course.has("sections") ? course.getAsJsonArray("sections") : new JsonArray();
    }
}
