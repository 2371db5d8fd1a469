/*
 * Part of the backend stand-in (see Backend): the teacher list and adding a teacher.
 */
package backend;

import com.google.gson.JsonObject;

class Teachers {

    static void register(Backend backend) {
        backend.route("GET", "users/teachers", request -> {
            JsonObject answer = Backend.answer(200, null);
            answer.add("teachers", backend.list("teachers"));
            return answer;
        });
        backend.route("POST", "users/teachers", request -> {
            String name = Backend.text(request.body, "name");
            String phone = Backend.text(request.body, "phone_number");
            if (name.isEmpty() || phone.length() < 10) {
                return Backend.answer(400, "A name and a 10 digit number are needed");
            }
            if (backend.find("teachers", "phone_number", phone) != null) {
                return Backend.answer(409, "A teacher with this number already exists");
            }
            JsonObject teacher = new JsonObject();
            teacher.addProperty("_id", backend.newId("teachers", "teacher"));
            teacher.addProperty("name", name);
            teacher.addProperty("phone_number", phone);
            teacher.addProperty("profileimage", "");
            teacher.addProperty("fp_data", "Fingerprint not registered");
            teacher.add("allow", request.body.get("allow"));
            backend.list("teachers").add(teacher);
            return Backend.answer(200, name + " added as a teacher");
        });
    }
}
