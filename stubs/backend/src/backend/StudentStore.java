/*
 * Part of the backend stand-in (see Backend): the student's store: a course's details with the
 * student's own liked and purchased flags, the like toggle, and payment verification (a payment
 * counts only when its id is among "paid_payments", which only a test itself fills).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class StudentStore {

    static void register(Backend backend) {
        backend.route("GET", "student/store/courses/{id}", request -> {
            JsonObject course = backend.find("courses", "_id", request.params.get("id"));
            if (course == null) {
                return Backend.answer(404, "No such course");
            }
            course = course.deepCopy();
            course.addProperty("liked", mine(backend, "likes", request) != null);
            course.addProperty("purchased", mine(backend, "student_purchases", request) != null);
            JsonObject answer = Backend.answer(200, null);
            answer.add("course", course);
            return answer;
        });
        backend.route("POST", "student/store/courses/{id}/like", request -> {
            if (backend.find("courses", "_id", request.params.get("id")) == null) {
                return Backend.answer(404, "No such course");
            }
            JsonObject like = mine(backend, "likes", request);
            if (like != null) {
                backend.list("likes").remove(like);
                return Backend.answer(200, "Unliked");
            }
            backend.list("likes").add(entry(request));
            return Backend.answer(200, "Liked");
        });
        backend.route("POST", "student/store/courses/{id}/payments", request -> {
            String paymentId = Backend.text(request.body, "payment_id");
            String error = null;
            if (backend.find("courses", "_id", request.params.get("id")) == null) {
                error = "No such course";
            } else if (!backend.list("paid_payments").contains(new JsonPrimitive(paymentId))) {
                error = "Payment " + paymentId + " is not paid";
            }
            if (error != null) {
                request.status = 400;
                JsonObject answer = Backend.answer(400, null);
                answer.addProperty("error", error);
                return answer;
            }
            JsonObject purchase = entry(request);
            purchase.addProperty("payment_id", paymentId);
            backend.list("student_purchases").add(purchase);
            return Backend.answer(200, "Payment verified");
        });
    }

    /** The caller's entry for this course in the store's list under key, or null. */
    private static JsonObject mine(Backend backend, String key, Backend.Request request) {
        for (JsonElement element : backend.list(key)) {
            JsonObject object = element.getAsJsonObject();
            if (Backend.text(object, "token").equals(request.token) && Backend.text(object, "course_id").equals(request.params.get("id"))) {
                return object;
            }
        }
        return null;
    }

    private static JsonObject entry(Backend.Request request) {
        JsonObject entry = new JsonObject();
        entry.addProperty("token", request.token);
        entry.addProperty("course_id", request.params.get("id"));
        return entry;
    }
}
