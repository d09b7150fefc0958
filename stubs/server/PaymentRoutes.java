// Part of the backend stand-in (BackendServer): the endpoints of bills, invoices, payments, ledger, recharge (§4).
// Invoices are kept in the table "invoices" (bookings and subscriptions add theirs through addInvoice). A payment
// is initiated for invoices and acknowledged with the gateway's result: the invoices show paid only after an
// acknowledgement whose status says paid. The gateway stand-ins answer unpaid unless a test says otherwise.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class PaymentRoutes {

    private static final Set<String> PAID = Set.of("SUCCESS", "TXN_SUCCESS", "PAID", "CAPTURED", "PAYMENT_SUCCESSFULL");

    void register(BackendServer server) {
        String s = "api/v1/secured/";

        server.on("GET", s + "payment/gateways/", call -> ok("", List.of(
                gateway("RAZORPAY", "Cards, net banking, wallets"), gateway("PAYTM", "Paytm"), gateway("UPI", "UPI apps"))));
        server.on("GET", s + "bill/types", call -> ok("", List.of(
                Map.of("id", "MAINTENANCE", "name", "Maintenance"), Map.of("id", "ELECTRICITY", "name", "Electricity"))));

        // Invoices of an apartment and one by id.
        server.on("GET", s + "invoice/list", call -> {
            List<Object> list = new ArrayList<>();
            for (Object o : server.table("invoices").values()) {
                Map<String, Object> inv = cast(o);
                if (call.param("apartmentId") == null || call.param("apartmentId").equals(inv.get("apartmentId"))) list.add(inv);
            }
            return ok("", list);
        });
        server.on("GET", s + "invoice/{id}", call -> {
            Map<String, Object> inv = cast(server.table("invoices").get(call.pathParams.get("id")));
            return inv == null ? fail("No such invoice") : ok("", inv);
        });

        // A payment: initiated for invoices (ids comma-separated) or an amount, then acknowledged with the
        // gateway's status.
        server.on("POST", s + "payment/initiate", call -> initiate(server, call));
        server.on("GET", s + "payment/initiate", call -> initiate(server, call));
        server.on("POST", s + "payment/acknowledge", call -> {
            String id = first(call, "transactionId", "orderId", "txnId");
            Map<String, Object> txn = cast(server.table("transactions").get(id));
            if (txn == null) return fail("No such payment");
            String status = String.valueOf(first(call, "status", "paymentStatus", "STATUS")).toUpperCase(Locale.ROOT);
            boolean paid = PAID.contains(status);
            txn.put("paymentStatus", paid ? "SUCCESS" : "FAILED");
            txn.put("approvalDate", System.currentTimeMillis());
            if (paid) {
                for (Object invoiceId : (List<?>) txn.get("invoiceIds")) {
                    Map<String, Object> inv = cast(server.table("invoices").get(String.valueOf(invoiceId)));
                    if (inv != null) {
                        inv.put("paymentStatus", "PAID");
                        inv.put("invoiceStatus", "PAID");
                        inv.put("receiptId", "rcpt-" + id);
                    }
                }
            }
            return ok(paid ? "Payment successful" : "Payment not completed", txn);
        });

        // Transactions, the ledger (invoices as debits, successful payments as credits) and statements.
        server.on("GET", s + "transaction/history", call -> ok("", new ArrayList<>(server.table("transactions").values())));
        server.on("GET", s + "ledger/history", call -> {
            List<Object> rows = new ArrayList<>();
            double balance = 0;
            for (Object o : server.table("invoices").values()) {
                Map<String, Object> inv = cast(o);
                balance += ((Number) inv.get("amount")).doubleValue();
                rows.add(Map.of("type", "DEBIT", "title", inv.get("title"), "amount", inv.get("amount"), "date", inv.get("createdOn")));
            }
            for (Object o : server.table("transactions").values()) {
                Map<String, Object> t = cast(o);
                if (!"SUCCESS".equals(t.get("paymentStatus"))) continue;
                balance -= ((Number) t.get("amount")).doubleValue();
                rows.add(Map.of("type", "CREDIT", "title", "Payment " + t.get("transactionNumber"), "amount", t.get("amount"),
                        "date", t.get("transactionDate")));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("entries", rows);
            data.put("balance", balance);
            return ok("", data);
        });
        server.on("POST", s + "statement/request", call -> {
            if (call.param("startDate") == null || call.param("endDate") == null) return fail("Pick the start and end dates");
            return ok("Your statement will be sent to your email", null);
        });

        // Prepaid meter recharge: its state follows the payment of its transaction.
        server.on("GET", s + "meter/recharge/status", call -> {
            Map<String, Object> txn = cast(server.table("transactions").get(call.param("transactionId")));
            if (txn == null) return fail("No such recharge");
            boolean paid = "SUCCESS".equals(txn.get("paymentStatus"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", paid ? "SUCCESS" : "FAILED".equals(txn.get("paymentStatus")) ? "FAILED" : "INITIATED");
            data.put("tokenNumber", paid ? "TKN-" + call.param("transactionId") : null);
            data.put("receiptNumber", paid ? "RCPT-" + call.param("transactionId") : null);
            data.put("transactionId", call.param("transactionId"));
            return ok("", data);
        });
    }

    /** Adds an unpaid invoice for an apartment and gives its id. */
    static String addInvoice(BackendServer server, String apartmentId, String title, double amount) {
        String id = "inv" + (server.table("invoices").size() + 1);
        Map<String, Object> inv = new LinkedHashMap<>();
        inv.put("id", id);
        inv.put("invoiceNumber", id.toUpperCase(Locale.ROOT));
        inv.put("apartmentId", apartmentId);
        inv.put("title", title);
        inv.put("amount", amount);
        inv.put("totalAmount", amount);
        inv.put("createdOn", System.currentTimeMillis());
        inv.put("dueDate", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        inv.put("paymentStatus", "UNPAID");
        inv.put("invoiceStatus", "DUE");
        server.table("invoices").put(id, inv);
        return id;
    }

    static boolean isPaid(BackendServer server, String invoiceId) {
        Map<String, Object> inv = cast(server.table("invoices").get(invoiceId));
        return inv != null && "PAID".equals(inv.get("paymentStatus"));
    }

    private static BackendServer.Reply initiate(BackendServer server, BackendServer.Call call) {
        List<Object> invoiceIds = new ArrayList<>();
        double amount = 0;
        String ids = first(call, "invoiceIds", "invoiceId", "billId");
        if (ids != null) {
            for (String id : ids.replaceAll("[\\[\\]\" ]", "").split(",")) {
                Map<String, Object> inv = cast(server.table("invoices").get(id));
                if (inv == null) continue;
                invoiceIds.add(id);
                amount += ((Number) inv.get("amount")).doubleValue();
            }
        }
        if (invoiceIds.isEmpty()) {
            try {
                amount = Double.parseDouble(String.valueOf(first(call, "amount", "totalAmount")));
            } catch (NumberFormatException e) {
                return fail("Nothing to pay");
            }
        }
        String id = "txn" + (server.table("transactions").size() + 1);
        Map<String, Object> txn = new LinkedHashMap<>();
        txn.put("id", id);
        txn.put("transactionId", id);
        txn.put("orderId", id);
        txn.put("transactionNumber", id.toUpperCase(Locale.ROOT));
        txn.put("amount", amount);
        txn.put("invoiceIds", invoiceIds);
        txn.put("gateway", first(call, "gateway", "paymentGateway"));
        txn.put("paymentStatus", "INITIATED");
        txn.put("onlinePayment", true);
        txn.put("transactionDate", System.currentTimeMillis());
        server.table("transactions").put(id, txn);
        return ok("Payment initiated", txn);
    }

    private static Map<String, Object> gateway(String name, String label) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("name", name);
        g.put("label", label);
        g.put("paymentFlowMode", "SDK");
        g.put("initiateApi", "api/v1/secured/payment/initiate");
        return g;
    }

    /** The first of these parameters the request has (query, form or JSON body). */
    private static String first(BackendServer.Call call, String... names) {
        for (String n : names) {
            String v = call.param(n);
            if (v != null) return v;
        }
        JsonObject json = call.json();
        if (json != null && json.has("params") && json.get("params").isJsonObject()) {
            for (String n : names) {
                JsonElement e = json.getAsJsonObject("params").get(n);
                if (e != null && !e.isJsonNull()) return e.getAsString();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    private static BackendServer.Reply ok(String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sts", 1);
        m.put("msg", msg);
        m.put("data", data);
        return BackendServer.ok(m);
    }

    private static BackendServer.Reply fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sts", 0);
        m.put("msg", msg);
        return BackendServer.ok(m);
    }
}
