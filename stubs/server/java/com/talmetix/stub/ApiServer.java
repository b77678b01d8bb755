package com.talmetix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the organisation's HTTP API server, which can't be had here. It answers
 * {@code /API/OpenService.ashx?method=NAME} with the JSON that the app reads (Flag 0 on success,
 * Msg, Data rows), computed from one organisation's data in org666.json and from the request.
 * What the app submits or changes is kept in memory while the server runs. It also serves the
 * files that its answers point to under /files/ and each notice's page at its link, /notice/N.html.
 */
public class ApiServer {
    public static final String PATH = "/API/OpenService.ashx";

    private final HttpServer http;
    private final JsonObject org;
    private final Map<String, List<Map<String, String>>> stored = new HashMap<>();
    private final Map<String, byte[]> keptFiles = new HashMap<>();

    public ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/org666.json")) {
            org = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(PATH, this::handle);
        http.createContext("/files/", this::serveFile);
        http.createContext("/notice/", this::serveNoticePage);
        http.start();
    }

    /** Runs the server on the port given as the first argument (8083 without one) until stopped. */
    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8083);
        System.out.println("API server at " + server.getUrl() + PATH);
    }

    public void stop() {
        http.stop(0);
    }

    /** The server's address, as the app's server setting takes it: http://127.0.0.1:PORT */
    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The forms that were accepted for a method that stores what it is sent, oldest first. */
    public synchronized List<Map<String, String>> stored(String method) {
        return new ArrayList<>(stored.getOrDefault(method, new ArrayList<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            form.putAll(parseMultipart(body.toString(StandardCharsets.UTF_8), type.substring(type.indexOf("boundary=") + 9)));
        } else {
            form.putAll(parseForm(body.toString(StandardCharsets.UTF_8)));
        }
        JsonObject answer;
        synchronized (this) {
            answer = answer(form.get("method"), form);
        }
        respond(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Serves the files under /files/: those that the stub keeps beside its data, such as banner
     * images, and the pictures of the notices sent to it.
     */
    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes;
        synchronized (this) {
            bytes = keptFiles.get(name);
        }
        if (bytes == null) {
            try (InputStream in = ApiServer.class.getResourceAsStream("/files/" + name)) {
                bytes = in == null ? null : in.readAllBytes();
            }
        }
        respond(exchange, null, bytes);
    }

    /** A notice's page: its title, author, date and intro, then a sent notice's content and pictures. */
    private void serveNoticePage(HttpExchange exchange) throws IOException {
        JsonArray found;
        synchronized (this) {
            found = where("notices", "fchrLink", exchange.getRequestURI().getPath());
        }
        if (found.size() == 0) {
            respond(exchange, null, null);
            return;
        }
        JsonObject notice = found.get(0).getAsJsonObject();
        String title = escape(text(notice, "fchrTitle"));
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head>\n<body>\n<h1>" + title + "</h1>\n");
        page.append("<p>").append(escape(text(notice, "fchrAuthor") + " " + text(notice, "fdtmAddDate"))).append("</p>\n");
        for (String field : new String[] {"fchrIntro", "fchrContent"}) {
            if (!text(notice, field).isEmpty()) {
                page.append("<p>").append(escape(text(notice, field))).append("</p>\n");
            }
        }
        JsonArray photos = notice.has("fchrContentPhotos") ? notice.getAsJsonArray("fchrContentPhotos") : new JsonArray();
        for (JsonElement photo : photos) {
            page.append("<img src=\"").append(photo.getAsString()).append("\">\n");
        }
        page.append("</body></html>\n");
        respond(exchange, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Answers 200 with these bytes, or 404 where there are none. */
    private static void respond(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> parseForm(String text) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    /** The text fields of a multipart/form-data body. */
    private static Map<String, String> parseMultipart(String body, String boundary) {
        Map<String, String> form = new HashMap<>();
        for (String part : body.split(java.util.regex.Pattern.quote("--" + boundary.replace("\"", "")))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headersEnd < 0 || nameAt < 0 || nameAt > headersEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headersEnd + 4);
            form.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return form;
    }

    private JsonObject answer(String method, Map<String, String> form) {
        if (!org.get("orgCode").getAsString().equals(form.get("fchrOrgCode"))) {
            return fail("机构编码不存在");
        }
        if (form.containsKey("fchrEmployee") && form.containsKey("fchrPassWord")
                && employee(form.get("fchrEmployee"), form.get("fchrPassWord")) == null) {
            return fail("员工编号或密码错误");
        }
        if (method == null) {
            return fail("缺少方法名");
        }
        switch (method) {
            case "ChangePassword":
                return changePassword(form);
            case "EmployeeInfoApply":
                return ok("申请已提交", rows(store(method, form)));
            case "AddressBookType":
                return ok("", select("addressBookTypes", row -> true));
            case "QueryAddressBookByType":
                return ok("", where("addressBook", "fchrAddressBookTypeID", form.get("fchrAddressBookTypeID")));
            case "QueryAddressBookByLike":
                return ok("", select("addressBook", row -> anyFieldContains(row, form.get("KeyWord"))));
            case "GetDepPhonebook":
                return ok("", departmentPhonebook(form.get("fchrEmployee")));
            case "GetEtpPhonebook":
                return ok("", select("enterpriseContacts", row -> true));
            case "GetRecruit":
                return ok("", select("recruits", row -> true));
            case "JobEmployee":
                if (where("recruits", "fchrRecruitID", form.get("fchrRecruitID")).size() == 0) {
                    return fail("招聘信息不存在");
                }
                if (form.getOrDefault("fchrJobName", "").isEmpty()) {
                    return fail("姓名不能为空");
                }
                return ok("提交成功", rows(store(method, form)));
            case "LostProperty":
                return ok("", select("lostProperty", row -> true));
            case "LoseRequest":
                return ok("登记成功", rows(store(method, form)));
            case "VideoTrain":
                return ok("", served(select("videos", row -> true), "fchrFile"));
            case "CerType":
                return ok("", select("cerTypes", row -> true));
            case "NativeNamedt":
                return ok("", select("natives", row -> true));
            case "GetLessonType":
                return ok("", select("lessonTypes", row -> true));
            case "GetRegComeLoc":
                return ok("", select("gatheringPlaces", row -> true));
            case "Enroll":
                return enroll(form);
            case "GetWorkOrderList":
                return workOrderOwner(form.get("fchrEmployee"));
            case "GetWorkOrderList3":
                return sessions(form.get("fchrCarInfoID"), form.get("fdtmReleaseCarStart"));
            case "AddEmployeeFeedback":
                if (form.getOrDefault("fchrContent", "").isEmpty()) {
                    return fail("内容不能为空");
                }
                return ok("提交成功", rows(store(method, form)));
            case "GetNoticeListByAll":
                return notices(form.get("fchrEmployee"), "1");
            case "GetNoticeListByDep":
                return notices(form.get("fchrEmployee"), "2");
            case "SendNotice":
                return sendNotice(form);
            case "GetSendRange":
                JsonArray range = new JsonArray();
                for (JsonElement e : select("employees", row -> true)) {
                    range.add(contact(e.getAsJsonObject()));
                }
                return ok("", range);
            case "GetQYYDBanner":
                return ok("", served(select("companyBanners", row -> true), "fchrLink", "fchrPhotoPath"));
            case "EmpLogin":
                return empLogin(form);
            case "GetUpGrade":
                return ok("", served(select("upgrade", row -> true), "fchrLink"));
            case "GetIndexBanner":
                return ok("", served(select("indexBanners", row -> true), "fchrLink", "fchrPhotoPath"));
            case "GetNews":
                return ok("", select("news", row -> true));
            case "GetEmp":
                return ok("", rows(pick(where("employees", "fchrEmployee", form.get("fchrEmployee")).get(0).getAsJsonObject(),
                        "fchrPhoto", "fchrEmployeeName", "fchrEmployee", "fchrMobilePhone", "fchrEmployeeLevelName",
                        "fchrWeightStandard", "fintSmoke", "fdtmComeDate", "fchrAddress", "fchrLevelDesc")));
            case "Backlog":
                return ok("", where("todos", "fchrEmployee", form.get("fchrEmployee")));
            default:
                return fail("未知的方法：" + method);
        }
    }

    /** The employee's data after a login; the login, with its device token, is kept. */
    private JsonObject empLogin(Map<String, String> form) {
        JsonObject employee = employee(form.get("fchrEmployee"), form.get("fchrPassWord"));
        if (employee == null) {
            return fail("员工编号或密码不能为空");
        }
        store("EmpLogin", form);
        return ok("登录成功", rows(pick(employee, "fchrEmployee", "fchrEmployeeName", "fchrAddress", "fchrMobilePhone",
                "fdtmIncome", "usertoken")));
    }

    private JsonObject changePassword(Map<String, String> form) {
        JsonObject employee = employee(form.get("fchrEmployee"), form.get("fchrOldPassWord"));
        if (employee == null) {
            return fail("原密码错误");
        }
        String newPassword = form.get("fchrNewPassWord");
        if (newPassword == null || newPassword.isEmpty()) {
            return fail("新密码不能为空");
        }
        employee.addProperty("fchrPassWord", newPassword);
        JsonObject row = new JsonObject();
        row.addProperty("fchrEmployee", form.get("fchrEmployee"));
        return ok("修改成功", rows(row));
    }

    private JsonObject enroll(Map<String, String> form) {
        if (form.getOrDefault("fchrStudentName", "").isEmpty()) {
            return fail("学员姓名不能为空");
        }
        if (where("lessonTypes", "fchrTrainPriceID", form.get("fchrTrainPriceID")).size() == 0) {
            return fail("课程类型不存在");
        }
        if (where("gatheringPlaces", "fchrRegComeLocID", form.get("fchrLocation")).size() == 0) {
            return fail("集合地点不存在");
        }
        return ok("报名成功", rows(store("Enroll", form)));
    }

    /** The employee's number and name, today's date and the car the employee drives. */
    private JsonObject workOrderOwner(String number) {
        JsonArray found = where("employees", "fchrEmployee", number);
        if (found.size() == 0) {
            return fail("员工不存在");
        }
        JsonObject row = pick(found.get(0).getAsJsonObject(), "fchrEmployee", "fchrEmployeeName", "fchrCarInfoID");
        row.addProperty("fdtmSysDate", LocalDate.now().toString());
        return ok("", rows(row));
    }

    /** The sessions of a car on the day that the start time names (yyyy-M-d, then any time). */
    private JsonObject sessions(String car, String start) {
        LocalDate day;
        try {
            day = LocalDate.parse(start.split(" ")[0], DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (RuntimeException e) {
            return fail("日期格式不正确");
        }
        long offset = ChronoUnit.DAYS.between(LocalDate.now(), day);
        JsonArray found = select("sessions", row -> text(row, "fchrCarInfoID").equals(car)
                && row.get("fintDayOffset").getAsLong() == offset);
        for (JsonElement session : found) {
            session.getAsJsonObject().remove("fintDayOffset");
        }
        return ok("", found);
    }

    /** The notices of one message type that reach the caller, newest first, as the app lists them. */
    private JsonObject notices(String number, String type) {
        String department = departmentOf(number);
        JsonArray ofType = where("notices", "fintMessageTypeID", type);
        JsonArray newestFirst = new JsonArray();
        for (int i = ofType.size() - 1; i >= 0; i--) {
            JsonObject notice = ofType.get(i).getAsJsonObject();
            boolean reaches;
            switch (text(notice, "fintSendTypeID")) {
                case "1":
                    reaches = true;
                    break;
                case "2":
                    reaches = department.equals(departmentOf(text(notice, "fchrSender")));
                    break;
                default:
                    reaches = notice.getAsJsonArray("fchrToCodes").contains(new JsonPrimitive(number));
            }
            if (reaches) {
                newestFirst.add(pick(notice, "fintAppNoticeID", "fintMessageTypeID", "fchrTitle", "fchrAuthor",
                        "fdtmAddDate", "fchrIntro", "fchrPhotoPath", "fchrLink"));
            }
        }
        JsonObject answer = ok("", served(newestFirst, "fchrLink", "fchrPhotoPath"));
        answer.addProperty("PageCount", "1");
        return answer;
    }

    /**
     * Keeps a sent notice, with its send type, the people it is sent to, its content and its
     * pictures (cover and content pictures, each kept as a file under /files/), and answers it.
     */
    private JsonObject sendNotice(Map<String, String> form) {
        if (form.getOrDefault("fchrTitle", "").isEmpty()) {
            return fail("标题不能为空");
        }
        JsonArray notices = org.getAsJsonArray("notices");
        String id = String.valueOf(notices.size() + 1);
        JsonObject notice = new JsonObject();
        notice.addProperty("fintAppNoticeID", id);
        for (String field : new String[] {"fintMessageTypeID", "fintSendTypeID", "fchrTitle", "fchrAuthor", "fchrIntro", "fchrContent"}) {
            notice.addProperty(field, form.get(field));
        }
        notice.addProperty("fchrSender", form.get("fchrEmployee"));
        JsonArray to = new JsonArray();
        if ("3".equals(form.get("fintSendTypeID"))) {
            for (JsonElement e : new Gson().fromJson(form.get("AppNoticeTo"), JsonArray.class)) {
                to.add(e.getAsJsonObject().get("fchrToCode"));
            }
        }
        notice.add("fchrToCodes", to);
        notice.addProperty("fdtmAddDate", LocalDate.now().toString());
        notice.addProperty("fchrPhotoPath", keepPicture("notice" + id + "-cover.jpg", form.get("fchrPhotoPath")));
        JsonArray photos = new JsonArray();
        for (String field : new String[] {"fchrContentPhoto", "fchrContentPhoto2", "fchrContentPhoto3"}) {
            String path = keepPicture("notice" + id + "-" + field + ".jpg", form.get(field));
            if (!path.isEmpty()) {
                photos.add(path);
            }
        }
        notice.add("fchrContentPhotos", photos);
        notice.addProperty("fchrLink", "/notice/" + id + ".html");
        notices.add(notice);
        store("SendNotice", form);
        return ok("公告发送成功", rows(notice.deepCopy()));
    }

    /** Keeps a picture sent in Base64 as a file under /files/ and answers its path there, or "" for none. */
    private String keepPicture(String name, String base64) {
        if (base64 == null || base64.isEmpty()) {
            return "";
        }
        keptFiles.put(name, Base64.getMimeDecoder().decode(base64));
        return "/files/" + name;
    }

    /** An employee as the phone book and the send range list them. */
    private JsonObject contact(JsonObject employee) {
        JsonObject person = pick(employee, "fchrEmployee", "fchrEmployeeName", "fchrDepartmentName", "fchrTel");
        person.add("fchrMobile", employee.get("fchrMobilePhone"));
        return person;
    }

    private String departmentOf(String number) {
        return text(where("employees", "fchrEmployee", number).get(0).getAsJsonObject(), "fchrDepartmentID");
    }

    /** The people of the caller's department, as the phone book lists them. */
    private JsonArray departmentPhonebook(String number) {
        JsonArray people = new JsonArray();
        for (JsonElement e : where("employees", "fchrDepartmentID", departmentOf(number))) {
            people.add(contact(e.getAsJsonObject()));
        }
        return people;
    }

    /** The rows, each of these fields that holds a path on this server made a full address. */
    private JsonArray served(JsonArray rows, String... fields) {
        for (JsonElement row : rows) {
            for (String field : fields) {
                if (text(row.getAsJsonObject(), field).startsWith("/")) {
                    row.getAsJsonObject().addProperty(field, getUrl() + text(row.getAsJsonObject(), field));
                }
            }
        }
        return rows;
    }

    /** Copies of the rows of a table of the organisation's data that pass the test. */
    private JsonArray select(String table, Predicate<JsonObject> test) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : org.getAsJsonArray(table)) {
            if (test.test(e.getAsJsonObject())) {
                rows.add(e.deepCopy());
            }
        }
        return rows;
    }

    /** Copies of the rows of a table whose field holds this value. */
    private JsonArray where(String table, String field, String value) {
        return select(table, row -> text(row, field).equals(value));
    }

    /** A new row with just these fields of the given one. */
    private static JsonObject pick(JsonObject row, String... fields) {
        JsonObject picked = new JsonObject();
        for (String field : fields) {
            picked.add(field, row.get(field));
        }
        return picked;
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean anyFieldContains(JsonObject row, String keyWord) {
        for (String field : row.keySet()) {
            if (keyWord != null && text(row, field).contains(keyWord)) {
                return true;
            }
        }
        return false;
    }

    /** The employee with this number and password, or null. */
    private JsonObject employee(String number, String password) {
        for (JsonElement e : org.getAsJsonArray("employees")) {
            JsonObject employee = e.getAsJsonObject();
            if (employee.get("fchrEmployee").getAsString().equals(number)
                    && employee.get("fchrPassWord").getAsString().equals(password)) {
                return employee;
            }
        }
        return null;
    }

    /** Keeps the form of a method that stores what it is sent and answers it as a row. */
    private JsonObject store(String method, Map<String, String> form) {
        Map<String, String> copy = new HashMap<>(form);
        copy.remove("fchrPassWord");
        copy.remove("Signature");
        stored.computeIfAbsent(method, k -> new ArrayList<>()).add(copy);
        return new Gson().toJsonTree(copy).getAsJsonObject();
    }

    private static JsonArray rows(JsonObject... rows) {
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            data.add(row);
        }
        return data;
    }

    private static JsonObject ok(String msg, JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Flag", 0);
        answer.addProperty("Msg", msg);
        answer.add("Data", data);
        return answer;
    }

    private static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Flag", 1);
        answer.addProperty("Msg", msg);
        answer.add("Data", new JsonArray());
        return answer;
    }
}
