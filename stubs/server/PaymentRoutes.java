// Part of the backend stand-in (BackendServer): the endpoints of bills, invoices, payments, ledger, statements,
// prepaid meter recharge and daily-help payments.
//
// State (server.table):
//   "invoices"     id -> invoice {id, invoiceNumber, apartmentId, title, amount, lineItems, paymentStatus, ...}
//                  (bookings and subscriptions add theirs through addInvoice; the seeded flat has a maintenance bill)
//   "transactions" id -> payment {id, transactionNumber, amount, paymentStatus {value, enumValue}, invoiceIds, kind, ...}
//   "meters"       apartmentId -> prepaid meter {bill config, AB codes (abCode, oldAbCode), balance, fault}
//   "dues"         apartmentId -> ids of its unpaid invoices (counted on the home grid by SignInRoutes)
//   "service_payments" id -> a payment to a daily help
// A payment starts INITIATED. Only an acknowledgement whose status says paid (what the gateway or the UPI app
// reported, sent on by the app) makes it SUCCESS and its invoices PAID; the gateway stand-ins answer unpaid unless a
// test says otherwise. A payment reported as made outside the app waits for approval (PENDING_APPROVAL).
package server;

import static server.BackendServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class PaymentRoutes {

    private static final Set<String> PAID = Set.of("SUCCESS", "TXN_SUCCESS", "PAID", "CAPTURED");
    private static final String S = "api/v1/secured/";

    private BackendServer server;

    void register(BackendServer server) {
        this.server = server;
        seed();

        // ------------------------------------------------------------ invoices
        server.on("GET", S + "invoice/list", call -> {
            List<Object> invoices = new ArrayList<>();
            for (Object o : server.table("invoices").values()) {
                Map<String, Object> inv = cast(o);
                if (call.param("apartmentId") == null || call.param("apartmentId").equals(inv.get("apartmentId"))) invoices.add(inv);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("invoices", invoices);
            data.put("offers", new ArrayList<>());
            return ok("", data);
        });
        server.on("GET", S + "invoice/{id}", call -> {
            Map<String, Object> inv = cast(server.table("invoices").get(call.pathParams.get("id")));
            return inv == null ? fail("No such invoice") : ok("", inv);
        });
        // The PDF of an invoice or of a receipt.
        server.on("GET", S + "invoice/{id}/download/{societyId}", call -> {
            String id = call.pathParams.get("id");
            Map<String, Object> inv = cast(server.table("invoices").get(id));
            Map<String, Object> txn = transactionOfReceipt(id);
            if (inv == null && txn == null && !id.startsWith("bill-")) return BackendServer.error(404, "No such document");
            String text = inv != null ? inv.get("title") + " " + inv.get("totalAmount") : txn != null ? "Receipt " + id + " " + txn.get("amount") : "Meter bill " + id;
            return new BackendServer.Reply(200, "%PDF-1.4\n% " + text + "\n%%EOF\n");
        });

        // ------------------------------------------------------------ gateways and payments of invoices
        server.on("GET", S + "payment/gateways/", call -> ok("", gateways()));
        server.on("GET", S + "payment/gateways/{societyId}", call -> ok("", gateways()));
        server.on("GET", S + "payment/gateway/list", call -> ok("", gateways()));
        // The gateways of a meter recharge ("meter_recharge") start a recharge, not a payment of invoices.
        server.on("GET", S + "payment/gateway/list/{societyId}", call -> ok("", "meter_recharge".equals(call.param("identifier"))
                ? gateways(S + "payment/razorpay/initiate", S + "payment/paytm/initiate", S + "payment/upi/initiate") : gateways()));
        server.on("GET", S + "payment/modes", call -> {
            List<Object> modes = new ArrayList<>();
            for (String[] m : new String[][]{{"Cash", "CASH"}, {"Cheque", "CHEQUE"}, {"Bank transfer", "NEFT"}, {"Debit card", "DEBITCARD"}}) {
                modes.add(Map.of("name", m[0], "value", m[1]));
            }
            return ok("", Map.of("paymentMode", modes));
        });
        server.on("POST", S + "payment/initiate/razorpay", call -> razorpay(initiate(call, "RAZORPAY", "MAINTENANCE")));
        server.on("POST", S + "payment/initiate/paytm", call -> paytm(initiate(call, "PAYTM", "MAINTENANCE")));
        server.on("POST", S + "payment/initiate/upi", call -> upi(initiate(call, "UPI", "MAINTENANCE")));
        server.on("POST", S + "payment/initiate", call -> {
            String gateway = String.valueOf(call.param("gateway"));
            Map<String, Object> txn = initiate(call, gateway, "MAINTENANCE");
            return gateway.startsWith("RAZORPAY") ? razorpay(txn) : "UPI".equals(gateway) ? upi(txn) : paytm(txn);
        });
        // Club dues: a Paytm order for an amount.
        server.on("GET", S + "payment/initiate", call -> {
            Map<String, Object> txn = initiate(call, "PAYTM", "CLUB");
            if (txn == null) return fail("Nothing to pay");
            return ok("Payment initiated", paytmOrder(txn));
        });
        server.on("POST", S + "payment/acknowledge", call -> {
            Map<String, Object> txn = findTransaction(first(call, "transactionId", "orderId"));
            if (txn == null) return fail("No such payment");
            acknowledge(txn, first(call, "status", "paymentStatus", "STATUS"));
            return ok(isPaid(txn) ? "Payment successful" : "Payment not completed", details(txn));
        });
        server.on("GET", S + "payment/status", call -> {
            Map<String, Object> txn = findTransaction(call.param("orderId"));
            if (txn == null) return fail("No such payment");
            Map<String, Object> data = details(txn);
            data.put("paymentStatus", status(txn));
            return ok("", data);
        });
        // A payment made outside the app (cash, cheque...): it waits for the society's approval.
        server.on("POST", S + "payment/mark-paid", call -> {
            List<Object> ids = invoiceIds(call.param("invoiceIds"));
            if (ids.isEmpty()) return fail("Select the invoices you paid");
            double amount;
            try {
                amount = Double.parseDouble(call.param("amount"));
            } catch (RuntimeException e) {
                return fail("Please enter the amount paid");
            }
            Map<String, Object> txn = newTransaction(String.valueOf(call.param("apartmentId")), amount, ids, call.param("paymentType"), "MAINTENANCE");
            txn.put("onlinePayment", false);
            txn.put("reference", call.param("reference"));
            txn.put("proofs", call.param("imageIds"));
            setStatus(txn, "PENDING_APPROVAL");
            return ok("Sent to the society for approval", null);
        });

        // ------------------------------------------------------------ history, ledger, statements
        server.on("GET", S + "payment/history", call -> ok("", transactionsOf(call.param("apartmentId"), "MAINTENANCE")));
        server.on("GET", S + "transaction/history", call -> {
            List<Object> rows = new ArrayList<>();
            for (Object o : transactionsOf(call.param("apartmentId"), "CLUB")) {
                Map<String, Object> t = cast(o);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", t.get("id"));
                row.put("status", status(t));
                row.put("apartment", t);
                row.put("transaction", t);
                row.put("amount", Math.round(((Number) t.get("amount")).doubleValue()));
                row.put("paymentStatus", status(t));
                row.put("createdOn", Long.parseLong(String.valueOf(t.get("transactionDate"))));
                rows.add(row);
            }
            return ok("", rows);
        });
        server.on("GET", S + "ledger/history", call -> ledger(call));
        server.on("GET", S + "transaction/{id}", call -> {
            Map<String, Object> txn = findTransaction(call.pathParams.get("id"));
            return txn == null ? fail("No such payment") : ok("", details(txn));
        });
        server.on("POST", S + "statement/request", call -> {
            if (empty(call.param("fromDate")) || empty(call.param("toDate"))) return fail("Pick the start and end dates");
            return ok("Your statement will be sent to your email", null);
        });
        server.on("GET", S + "club/members", call -> {
            Map<String, Object> m = new LinkedHashMap<>();
            double due = 0;
            for (Object o : server.table("invoices").values()) {
                Map<String, Object> inv = cast(o);
                if (String.valueOf(call.param("apartmentId")).equals(inv.get("apartmentId")) && !"PAID".equals(inv.get("paymentStatus"))) {
                    due += ((Number) inv.get("amount")).doubleValue();
                }
            }
            String year = new SimpleDateFormat("yyyy", Locale.ROOT).format(new Date());
            m.put("membershipNo", "M-" + call.param("apartmentId"));
            m.put("displayName", "Club membership");
            m.put("closingBalance", String.valueOf(due));
            m.put("openingBalance", String.valueOf(due));
            m.put("billStartDate", year + "-04-01T00:00:00");
            m.put("billEndDate", (Integer.parseInt(year) + 1) + "-03-31T00:00:00");
            m.put("billValidFrom", year + "-04-01T00:00:00");
            m.put("billValidTo", (Integer.parseInt(year) + 1) + "-03-31T00:00:00");
            m.put("configKey", "club");
            m.put("billConfigId", "club-" + call.param("apartmentId"));
            return ok("", m);
        });
        server.on("GET", S + "bill/types", call -> {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("billType", "MAINTENANCE");
            t.put("cnfg_id", "cfg-maintenance");
            t.put("config_bill_type", "ADVANCE");
            t.put("config_key", "maintenance");
            t.put("config_type", "BILL");
            t.put("config_value", "Maintenance");
            t.put("display_name", "Maintenance advance");
            t.put("proforma_invoice", "0");
            return ok("", List.of(t));
        });

        // ------------------------------------------------------------ prepaid meter
        server.on("POST", S + "meter/bills", call -> {
            Map<String, Object> meter = cast(server.table("meters").get(call.param("apartment_id")));
            List<Object> bills = new ArrayList<>();
            if (meter != null) bills.add(meterBill(meter));
            return ok("", Map.of("data", bills));
        });
        server.on("POST", S + "meter/ab-code/config", call -> {
            Map<String, Object> meter = cast(server.table("meters").get(call.param("apartmentId")));
            if (meter == null) return fail("No meter for this flat");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("oldAbCodeMsg", "Enter the AB code printed on your last bill");
            data.put("latestAbCodeMsg", "Enter the AB code of your latest bill");
            return ok("", data);
        });
        server.on("POST", S + "meter/ab-code/payment/verify", call -> abCode(call, "abCode"));
        // the old code is that of the last bill before the latest one
        server.on("POST", S + "meter/ab-code/old/verify", call -> abCode(call, "oldAbCode"));
        server.on("POST", S + "meter/ab-code/latest/verify", call -> abCode(call, "abCode"));
        server.on("POST", S + "meter/bill/generate", call -> {
            Map<String, Object> meter = cast(server.table("meters").get(call.param("apartmentId")));
            if (meter == null || !String.valueOf(meter.get("abCode")).equals(call.param("abc_code"))) return fail("The AB code does not match");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bill_id", "bill-" + call.param("apartmentId"));
            data.put("url", server.baseUrl() + S + "invoice/" + "bill-" + call.param("apartmentId") + "/download/" + call.param("nb_society_id"));
            data.put("bill_msg", "Your bill is ready");
            return ok("", data);
        });
        server.on("POST", S + "payment/razorpay/initiate", call -> razorpay(rechargeInitiate(call, "RAZORPAY")));
        server.on("POST", S + "payment/paytm/initiate", call -> razorpay(rechargeInitiate(call, "PAYTM")));
        server.on("GET", S + "payment/paytm/checksum", call -> paytm(rechargeInitiate(call, "PAYTM")));
        server.on("POST", S + "payment/upi/initiate", call -> upi(rechargeInitiate(call, "UPI")));
        server.on("POST", S + "payment/success", call -> {
            Map<String, Object> txn = findTransaction(call.param("orderId"));
            if (txn == null) return fail("No such payment");
            acknowledge(txn, call.param("paymentStatus"));
            return ok("", details(txn));
        });
        server.on("POST", S + "payment/upi/status", call -> {
            Map<String, Object> txn = findTransaction(call.param("txnRef"));
            if (txn == null) return fail("No such payment");
            acknowledge(txn, call.param("Status"));
            return ok("", details(txn));
        });
        server.on("GET", S + "payment/{societyId}/status/{orderId}", call -> {
            Map<String, Object> txn = findTransaction(call.pathParams.get("orderId"));
            return txn == null ? fail("No such payment") : ok("", details(txn));
        });
        server.on("GET", S + "maintenance/{societyId}/transaction/{id}", call -> {
            Map<String, Object> txn = findTransaction(call.pathParams.get("id"));
            return txn == null ? fail("No such payment") : ok("", details(txn));
        });
        server.on("GET", S + "meter/recharge/status", call -> {
            Map<String, Object> txn = findTransaction(call.param("transactionId"));
            if (txn == null) return fail("No such recharge");
            Map<String, Object> recharge = recharge(txn);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", recharge.get("rechargeStatus"));
            data.put("tokenNumber", recharge.get("rechargeTokenNumber"));
            data.put("displayName", recharge.get("displayName"));
            data.put("receiptNumber", isPaid(txn) ? "RCPT-" + txn.get("id") : null);
            data.put("voucherId", null);
            data.put("transactionId", txn.get("id"));
            data.put("errorDetails", recharge.get("errorDetails") != null ? recharge.get("errorDetails") : "FAILED".equals(recharge.get("rechargeStatus"))
                    ? Map.of("title", "Recharge failed", "message", "The payment did not go through") : null);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("sts", 1);
            m.put("msg", "");
            m.put("data", data);
            m.put("timeZone", "Asia/Kolkata");
            return BackendServer.ok(m);
        });

        // ------------------------------------------------------------ payments to a daily help
        server.on("POST", S + "service/payment/create", call -> {
            if (empty(call.param("serviceId")) || empty(call.param("amount"))) return fail("Enter the amount");
            String id = "sp" + (server.table("service_payments").size() + 1);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", id);
            p.put("amount", call.param("amount"));
            p.put("serviceId", call.param("serviceId"));
            p.put("apartmentId", call.param("apartmentId"));
            p.put("paymentMode", call.param("paymentMode"));
            p.put("description", call.param("description"));
            // Cash is recorded as paid at once; a UPI payment waits for the UPI app's result.
            p.put("status", "CASH".equalsIgnoreCase(call.param("paymentMode")) ? "PAID" : "INITIATED");
            p.put("createdOn", System.currentTimeMillis());
            server.table("service_payments").put(id, p);
            return ok("Payment recorded", p);
        });
        server.on("POST", S + "service/payment/update", call -> {
            Map<String, Object> p = cast(server.table("service_payments").get(call.param("transactionId")));
            if (p == null) return fail("No such payment");
            String status = String.valueOf(call.param("status")).toUpperCase(Locale.ROOT);
            p.put("status", PAID.contains(status) ? "PAID" : "SUBMITTED".equals(status) ? "SUBMITTED" : "FAILED");
            p.put("upiId", call.param("upiId"));
            p.put("referenceId", call.param("referenceId"));
            return ok("PAID".equals(p.get("status")) ? "Payment successful" : "Payment not completed", p);
        });
        server.on("GET", S + "service/payment/history", call -> {
            List<Object> rows = new ArrayList<>();
            for (Object o : server.table("service_payments").values()) {
                Map<String, Object> p = cast(o);
                if (String.valueOf(call.param("serviceId")).equals(p.get("serviceId"))) rows.add(p);
            }
            rows.sort((a, b) -> Long.compare((Long) cast(b).get("createdOn"), (Long) cast(a).get("createdOn")));
            return ok("", rows);
        });
    }

    // ---------------------------------------------------------------- invoices

    /** Adds an unpaid invoice for an apartment and gives its id. */
    public static String addInvoice(BackendServer server, String apartmentId, String title, double amount) {
        String id = "inv" + (server.table("invoices").size() + 1);
        Map<String, Object> inv = new LinkedHashMap<>();
        inv.put("id", id);
        inv.put("invoiceNumber", id.toUpperCase(Locale.ROOT));
        inv.put("apartmentId", apartmentId);
        inv.put("title", title);
        inv.put("description", title);
        inv.put("amount", amount);
        inv.put("totalAmount", amount);
        inv.put("createdOn", System.currentTimeMillis());
        inv.put("dueDate", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        inv.put("paymentStatus", "UNPAID");
        inv.put("invoiceStatus", "DUE");
        inv.put("isChecked", true);
        inv.put("society", Map.of("id", societyOf(apartmentId), "name", "Society"));
        inv.put("apartment", Map.of("id", String.valueOf(apartmentId)));
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("invoiceNumber", id.toUpperCase(Locale.ROOT));
        line.put("description", title);
        line.put("amount", amount);
        inv.put("lineItems", List.of(line));
        server.table("invoices").put(id, inv);
        dues(server, apartmentId).add(id);
        return id;
    }

    public static boolean isPaid(BackendServer server, String invoiceId) {
        Map<String, Object> inv = cast(server.table("invoices").get(invoiceId));
        return inv != null && "PAID".equals(inv.get("paymentStatus"));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> dues(BackendServer server, String apartmentId) {
        return (List<Object>) server.table("dues").computeIfAbsent(String.valueOf(apartmentId), k -> new ArrayList<>());
    }

    private static String societyOf(String apartmentId) {
        String id = String.valueOf(apartmentId);
        return id.contains("-") ? id.substring(0, id.indexOf('-')) : id;
    }

    // ---------------------------------------------------------------- payments

    private Map<String, Object> initiate(BackendServer.Call call, String gateway, String kind) {
        List<Object> ids = invoiceIds(first(call, "invoiceIds", "invoiceId"));
        double amount = 0;
        String apartmentId = call.param("apartmentId");
        for (Object id : ids) {
            Map<String, Object> inv = cast(server.table("invoices").get(String.valueOf(id)));
            amount += ((Number) inv.get("amount")).doubleValue();
            apartmentId = String.valueOf(inv.get("apartmentId"));
        }
        try {
            // A partial payment or an advance names its amount.
            if (ids.isEmpty() || "true".equals(call.param("partialPayment"))) amount = Double.parseDouble(String.valueOf(first(call, "amount", "rechargeAmount")));
        } catch (NumberFormatException e) {
            if (ids.isEmpty()) return null;
        }
        if (amount <= 0) return null;
        return newTransaction(apartmentId, amount, ids, gateway, ids.isEmpty() && "MAINTENANCE".equals(kind) ? "ADVANCE" : kind);
    }

    private Map<String, Object> newTransaction(String apartmentId, double amount, List<Object> invoiceIds, String gateway, String kind) {
        String id = "txn" + (server.table("transactions").size() + 1);
        Map<String, Object> txn = new LinkedHashMap<>();
        txn.put("id", id);
        txn.put("transactionNumber", id.toUpperCase(Locale.ROOT));
        txn.put("orderId", "order_" + id);
        txn.put("amount", amount);
        txn.put("transactionDate", String.valueOf(System.currentTimeMillis()));
        txn.put("approvalDate", null);
        txn.put("onlinePayment", true);
        txn.put("canViewReceipt", false);
        txn.put("apartment", Map.of("id", String.valueOf(apartmentId)));
        txn.put("society", Map.of("id", societyOf(apartmentId)));
        txn.put("apartmentId", String.valueOf(apartmentId));
        txn.put("invoiceIds", invoiceIds);
        txn.put("gateway", gateway);
        txn.put("kind", kind);
        setStatus(txn, "INITIATED");
        server.table("transactions").put(id, txn);
        return txn;
    }

    /** The gateway's result, as the app sends it on: only a paid status pays the invoices. */
    private void acknowledge(Map<String, Object> txn, String reported) {
        String status = String.valueOf(reported).toUpperCase(Locale.ROOT);
        if (isPaid(txn)) return;
        if (PAID.contains(status)) {
            setStatus(txn, "SUCCESS");
            txn.put("canViewReceipt", true);
            txn.put("approvalDate", String.valueOf(System.currentTimeMillis()));
            txn.put("receiptId", "rcpt-" + txn.get("id"));
            // The amount paid settles the invoices in turn; one it does not cover keeps the rest due.
            double left = ((Number) txn.get("amount")).doubleValue();
            for (Object invoiceId : (List<?>) txn.get("invoiceIds")) {
                Map<String, Object> inv = cast(server.table("invoices").get(String.valueOf(invoiceId)));
                if (inv != null && left > 0) {
                    double due = ((Number) inv.get("amount")).doubleValue();
                    if (left < due) inv.put("amount", due - left);
                    inv.put("paymentStatus", left >= due ? "PAID" : "PARTIALLY_PAID");
                    inv.put("invoiceStatus", left >= due ? "PAID" : "DUE");
                    if (left >= due) dues(server, String.valueOf(inv.get("apartmentId"))).remove(invoiceId);
                    left -= due;
                }
            }
            if ("RECHARGE".equals(txn.get("kind"))) {
                Map<String, Object> meter = cast(server.table("meters").get(String.valueOf(txn.get("apartmentId"))));
                if (meter != null && meter.get("fault") == null) {
                    meter.put("balance", ((Number) meter.get("balance")).doubleValue() + ((Number) txn.get("amount")).doubleValue());
                    meter.put("lastRecharge", txn.get("amount"));
                    meter.put("lastRechargeDate", new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date()));
                }
            }
        } else {
            setStatus(txn, "SUBMITTED".equals(status) ? "UPI_SUBMITTED" : "FAILED");
        }
    }

    private static void setStatus(Map<String, Object> txn, String status) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("value", status);
        s.put("enumValue", status);
        txn.put("paymentStatus", s);
    }

    private static String status(Map<String, Object> txn) {
        return String.valueOf(cast(txn.get("paymentStatus")).get("enumValue"));
    }

    private static boolean isPaid(Map<String, Object> txn) {
        return "SUCCESS".equals(status(txn));
    }

    private Map<String, Object> findTransaction(String id) {
        if (id == null) return null;
        Map<String, Object> txn = cast(server.table("transactions").get(id));
        if (txn != null) return txn;
        for (Object o : server.table("transactions").values()) {
            Map<String, Object> t = cast(o);
            if (id.equals(t.get("orderId"))) return t;
        }
        return null;
    }

    private Map<String, Object> transactionOfReceipt(String receiptId) {
        for (Object o : server.table("transactions").values()) {
            Map<String, Object> t = cast(o);
            if (receiptId.equals(t.get("receiptId"))) return t;
        }
        return null;
    }

    /** A payment with its invoices and receipt (and its recharge, for a meter recharge). */
    private Map<String, Object> details(Map<String, Object> txn) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("transaction", txn);
        List<Object> invoices = new ArrayList<>();
        for (Object id : (List<?>) txn.get("invoiceIds")) {
            Object inv = server.table("invoices").get(String.valueOf(id));
            if (inv != null) invoices.add(inv);
        }
        data.put("invoices", invoices);
        data.put("receipt", isPaid(txn) ? Map.of("id", txn.get("receiptId"), "receiptNumber", "RCPT-" + txn.get("id")) : null);
        data.put("advancePayment", "ADVANCE".equals(txn.get("kind")) ? Map.of("amount", txn.get("amount")) : null);
        data.put("recharge", "RECHARGE".equals(txn.get("kind")) ? recharge(txn) : null);
        return data;
    }

    private List<Object> transactionsOf(String apartmentId, String kind) {
        List<Object> list = new ArrayList<>();
        for (Object o : server.table("transactions").values()) {
            Map<String, Object> t = cast(o);
            boolean sameKind = "MAINTENANCE".equals(kind) ? !"CLUB".equals(t.get("kind")) : kind.equals(t.get("kind"));
            if (sameKind && (apartmentId == null || apartmentId.equals(t.get("apartmentId")))) list.add(t);
        }
        list.sort((a, b) -> String.valueOf(cast(b).get("transactionDate")).compareTo(String.valueOf(cast(a).get("transactionDate"))));
        return list;
    }

    // ---------------------------------------------------------------- gateway replies

    private Map<String, Object> gateways() {
        return gateways(S + "payment/initiate/razorpay", S + "payment/initiate/paytm", S + "payment/initiate/upi");
    }

    /** Razorpay (in-app and web checkout), Paytm and UPI, each started by the given path. */
    private Map<String, Object> gateways(String razorpay, String paytm, String upi) {
        List<Object> list = new ArrayList<>();
        list.add(gateway("RAZORPAY", "Cards, net banking, wallets", "SDK", razorpay));
        list.add(gateway("PAYTM", "Paytm", "SDK", paytm));
        list.add(gateway("UPI", "UPI apps", "SDK", upi));
        // Razorpay's checkout page, opened in the app's web view.
        list.add(gateway("RAZORPAY_HDFC", "Net banking (web checkout)", "WEBVIEW", razorpay));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("paymentGateways", list);
        data.put("sdkEnableCount", list.size() - 1);
        data.put("totalCount", list.size());
        data.put("webViewEnableCount", 1);
        return data;
    }

    private static Map<String, Object> gateway(String name, String title, String flow, String initiateApi) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("name", name);
        g.put("title", title);
        g.put("message", "Pay with " + title);
        g.put("paymentFlowMode", flow);
        g.put("initiateApi", initiateApi);
        return g;
    }

    private BackendServer.Reply razorpay(Map<String, Object> txn) {
        if (txn == null) return fail("Nothing to pay");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", txn.get("orderId"));
        order.put("amount", Math.round(((Number) txn.get("amount")).doubleValue() * 100));
        order.put("currency", "INR");
        // A fixed key id, and no order is created with Razorpay: the order id is only the local
        // "order_" plus the transaction id, whereas a real Razorpay order id comes from Razorpay's
        // Orders API. The amount is in paise, as Razorpay expects; for example, 2500.0 rupees
        // becomes 250000.
        order.put("key", "rzp_test_standin");
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("webViewUrl", server.baseUrl() + "checkout?orderId=" + txn.get("orderId"));
        extra.put("name", "Pay " + txn.get("amount"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("razorPayOrder", order);
        data.put("orderId", txn.get("orderId"));
        data.put("transactionId", txn.get("id"));
        data.put("extraFields", extra);
        return ok("Payment initiated", data);
    }

    private BackendServer.Reply paytm(Map<String, Object> txn) {
        if (txn == null) return fail("Nothing to pay");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sts", 1);
        m.put("msg", "Payment initiated");
        m.put("message", "Payment initiated");
        m.put("data", paytmOrder(txn));
        return BackendServer.ok(m);
    }

    private static Map<String, Object> paytmOrder(Map<String, Object> txn) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("ORDER_ID", txn.get("orderId"));
        p.put("ORDERID", txn.get("orderId"));
        // The merchant id is fixed to a placeholder rather than a Paytm merchant id.
        p.put("MID", "STANDIN");
        p.put("CUST_ID", txn.get("apartmentId"));
        p.put("CHANNEL_ID", "WAP");
        p.put("TXN_AMOUNT", String.valueOf(txn.get("amount")));
        p.put("WEBSITE", "DEFAULT");
        p.put("CALLBACK_URL", "");
        // Paytm's checksum is computed from the order parameters with the merchant key by Paytm's
        // checksum library. This value is only the hex of Java's String hashCode of
        // "orderId|amount", so it would not pass Paytm's own verification.
        p.put("CHECKSUMHASH", Integer.toHexString((txn.get("orderId") + "|" + txn.get("amount")).hashCode()));
        p.put("INDUSTRY_TYPE_ID", "Retail");
        p.put("MOBILE_NO", "");
        p.put("EMAIL", "");
        return p;
    }

    private BackendServer.Reply upi(Map<String, Object> txn) {
        if (txn == null) return fail("Nothing to pay");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("transaction", txn);
        data.put("upiId", "society@upi");
        return ok("Payment initiated", data);
    }

    // ---------------------------------------------------------------- ledger

    private BackendServer.Reply ledger(BackendServer.Call call) {
        String apartmentId = call.param("apartmentId");
        List<Map<String, Object>> rows = new ArrayList<>();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        double balance = 0;
        for (Object o : server.table("invoices").values()) {
            Map<String, Object> inv = cast(o);
            if (apartmentId != null && !apartmentId.equals(inv.get("apartmentId"))) continue;
            double amount = ((Number) inv.get("totalAmount")).doubleValue();
            balance += amount;
            Map<String, Object> row = ledgerRow("Invoice", String.valueOf(inv.get("invoiceNumber")), iso.format(new Date((Long) inv.get("createdOn"))),
                    amount, String.valueOf(inv.get("title")), "D", inv.get("id"));
            // An invoice's entry links its PDF.
            row.put("url", server.baseUrl() + S + "invoice/" + inv.get("id") + "/download/" + societyOf(String.valueOf(inv.get("apartmentId"))));
            row.put("is_url", "1");
            rows.add(row);
        }
        for (Object o : transactionsOf(apartmentId, "MAINTENANCE")) {
            Map<String, Object> t = cast(o);
            if (!isPaid(t)) continue;
            double amount = ((Number) t.get("amount")).doubleValue();
            balance -= amount;
            rows.add(ledgerRow("Receipt", "RCPT-" + t.get("id"), iso.format(new Date(Long.parseLong(String.valueOf(t.get("transactionDate"))))),
                    amount, "Payment " + t.get("transactionNumber"), "C", null));
        }
        int page = Math.max(1, parseInt(call.param("page"), 1));
        int size = Math.max(1, parseInt(call.param("size"), 20));
        int from = Math.min(rows.size(), (page - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ledger", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        data.put("openingBalance", "0");
        data.put("closingBalance", String.valueOf(balance));
        data.put("voucherCount", String.valueOf(rows.size()));
        return ok("", data);
    }

    private static Map<String, Object> ledgerRow(String name, String voucher, String date, double amount, String narration, String dc, Object billId) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ledger_name", name);
        r.put("voucher_no", voucher);
        r.put("reference_no", voucher);
        r.put("tran_date", date);
        r.put("amount", String.valueOf(amount));
        r.put("small_narration", narration);
        r.put("receipt_no", voucher);
        r.put("voucher_name", name);
        r.put("cheque_number", null);
        r.put("url", null);
        r.put("is_url", "0");
        r.put("bill_id", billId);
        r.put("dc", dc);
        return r;
    }

    // ---------------------------------------------------------------- prepaid meter

    private Map<String, Object> rechargeInitiate(BackendServer.Call call, String gateway) {
        String apartmentId = call.param("apartmentId");
        Map<String, Object> meter = cast(server.table("meters").get(String.valueOf(apartmentId)));
        double amount;
        try {
            amount = Double.parseDouble(call.param("rechargeAmount"));
        } catch (RuntimeException e) {
            return null;
        }
        if (meter == null || amount <= 0) return null;
        Map<String, Object> txn = newTransaction(apartmentId, amount, new ArrayList<>(), gateway, "RECHARGE");
        txn.put("meterId", meter.get("cnfg_id"));
        return txn;
    }

    private Map<String, Object> recharge(Map<String, Object> txn) {
        Map<String, Object> meter = cast(server.table("meters").get(String.valueOf(txn.get("apartmentId"))));
        String s = status(txn);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", "rch-" + txn.get("id"));
        r.put("type", "PREPAID");
        r.put("identifier", meter != null ? meter.get("sc_unit_meter_no") : "");
        r.put("utilityType", "ELECTRICITY_METER");
        r.put("utilityServiceProvider", "METER");
        r.put("transaction", txn);
        r.put("amount", txn.get("amount"));
        // a meter with a fault takes the payment but not the recharge
        Object fault = meter != null ? meter.get("fault") : null;
        boolean done = "SUCCESS".equals(s) && fault == null;
        r.put("rechargeTokenNumber", done ? String.format(Locale.ROOT, "%016d", Math.abs(String.valueOf(txn.get("id")).hashCode())) : null);
        r.put("showTokenNumber", done);
        r.put("rechargeStatus", done ? "SUCCESS" : "SUCCESS".equals(s) ? "PAYMENT_SUCCESS_RECHARGE_IN_FAILED" : "FAILED".equals(s) ? "FAILED" : "PENDING");
        r.put("billId", meter != null ? meter.get("cnfg_id") : null);
        r.put("orderId", txn.get("orderId"));
        r.put("displayName", meter != null ? meter.get("display_name") : null);
        r.put("lastUpdatedOn", txn.get("approvalDate"));
        r.put("errorDetails", fault != null && "SUCCESS".equals(s) ? Map.of("title", "Meter not recharged", "message", fault) : null);
        return r;
    }

    private static Map<String, Object> meterBill(Map<String, Object> meter) {
        Map<String, Object> bill = new LinkedHashMap<>(meter);
        bill.remove("abCode");
        bill.remove("balance");
        bill.remove("lastRecharge");
        bill.remove("lastRechargeDate");
        Map<String, Object> reading = new LinkedHashMap<>();
        reading.put("gridReading", "1240.5");
        reading.put("dgReading", "12.0");
        reading.put("showCurrentBalance", 1);
        reading.put("currentBalance", String.valueOf(meter.get("balance")));
        reading.put("showLastRecharge", meter.get("lastRecharge") != null ? 1 : 0);
        reading.put("lastRecharge", meter.get("lastRecharge") == null ? null : String.valueOf(meter.get("lastRecharge")));
        reading.put("readingType", "kWh");
        reading.put("dailyConsumptionStat", "");
        reading.put("dailyConsumption", "");
        reading.put("dateTime", null);
        reading.put("headingTitle", "Meter");
        reading.put("infoMsg", "Balance updates a few minutes after a recharge");
        reading.put("lastRecharge_dateTime", meter.get("lastRechargeDate"));
        Map<String, Object> check = new LinkedHashMap<>();
        check.put("com_key", "com-" + meter.get("cnfg_id"));
        check.put("live_meter_reading", "1");
        check.put("bill_type", "GRID");
        check.put("live_reading", reading);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("bill", bill);
        row.put("liveMeterCheck", check);
        return row;
    }

    private BackendServer.Reply abCode(BackendServer.Call call, String key) {
        Map<String, Object> meter = cast(server.table("meters").get(call.param("apartmentId")));
        if (meter == null) return fail("No meter for this flat");
        return String.valueOf(meter.get(key)).equals(call.param("abc_code")) ? ok("AB code verified", null) : fail("The AB code does not match");
    }

    // ---------------------------------------------------------------- seed

    private void seed() {
        addInvoice(server, "soc1-A-101", "Maintenance " + new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(new Date()), 2500);
        Map<String, Object> meter = new LinkedHashMap<>();
        meter.put("cnfg_id", "mtr-soc1-A-101");
        meter.put("sc_sm_id", "sm1");
        meter.put("config_group", "METER");
        meter.put("config_key", "meter");
        meter.put("display_name", "Flat meter");
        meter.put("name", "Flat meter");
        meter.put("sc_res_block", "A");
        meter.put("sc_res_flat", "101");
        meter.put("sc_res_id", "res1");
        meter.put("sc_nb_res_id", "soc1-A-101");
        meter.put("sc_unit_id", "unit1");
        meter.put("sc_unit_meter_no", "MTR0001");
        meter.put("meter_type", "SINGLE_SOURCE");
        meter.put("sc_society_customer_id", "CUST0001");
        meter.put("bill_cnfg_id", "mtr-soc1-A-101");
        meter.put("si_config_value", "1");
        meter.put("meter_recharge_active", 1);
        meter.put("si_config_type", "PREPAID");
        meter.put("show_bill_type", "1");
        meter.put("pay_button_status", "1");
        meter.put("pay_status_msg", "");
        meter.put("generateBill_using_AbCode", 0);
        meter.put("show_AbCode_paymentPage", 0);
        meter.put("amt_multipleof", "10");
        meter.put("max_amount", "10000");
        meter.put("min_amount", "100");
        meter.put("bill_url", null);
        meter.put("mci_id", "mci1");
        meter.put("power_source", "GRID");
        meter.put("abCode", "AB1234");
        meter.put("balance", 350.0);
        server.table("meters").put("soc1-A-101", meter);
    }

    // ---------------------------------------------------------------- helpers

    private static List<Object> invoiceIds(String ids) {
        List<Object> list = new ArrayList<>();
        if (ids == null) return list;
        for (String id : ids.replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (!id.isEmpty()) list.add(id);
        }
        return list;
    }

    /** The first of these parameters the request has (query, form or JSON body). */
    private static String first(BackendServer.Call call, String... names) {
        for (String n : names) {
            String v = call.param(n);
            if (v != null) return v;
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    private static BackendServer.Reply fail(String msg) {
        return BackendServer.status(0, msg);
    }
}
