/*
 * Groups the parts of a pending order into nested read-only holders. Every one is Serializable, so
 * the whole order can be serialized in one go. Identity rests solely on Body.id: equals and
 * hashCode both read it, so a collection keeps one entry per order id whatever the dish or
 * customer parts hold.
 */
package com.app.nobrokerhood.models;

import java.io.Serializable;
import java.util.Objects;

/**
 * A home-food order waiting for the cook's answer: where it came from, its id, the dish, the
 * quantity and pick-up time, and the customer. Two orders are the same when their ids are.
 */
public class FoodOrder implements Serializable {
    private Header header;
    private Body body;
    private DishInfo dishInfo;
    private OrderInfo orderInfo;
    private CustomerInfo customerInfo;

    public Header getHeader() {
        return header;
    }

    public Body getBody() {
        return body;
    }

    public DishInfo getDishInfo() {
        return dishInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    @Override
    public boolean equals(Object o) {
        // An order with no body is equal only to itself. Two orders whose bodies both hold null
        // ids count as equal.
        if (this == o) return true;
        if (!(o instanceof FoodOrder)) return false;
        FoodOrder other = (FoodOrder) o;
        return body != null && other.body != null && Objects.equals(body.id, other.body.id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal orders share the same body id and so the same hash. All
        // orders without a body hash to 0.
        return body == null ? 0 : Objects.hashCode(body.id);
    }

    public static class Header implements Serializable {
        private String origin;

        public String getOrigin() {
            return origin;
        }
    }

    public static class Body implements Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }

    public static class DishInfo implements Serializable {
        private String name;
        private String orderType;
        private String description;
        private String price;
        /**
         * Pictures arrive as an array that may be null. The getter returns this same array, so
         * changes made to it show in the order.
         */
        private String[] picture;

        public String getName() {
            return name;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getDescription() {
            return description;
        }

        public String getPrice() {
            return price;
        }

        public String[] getPicture() {
            return picture;
        }
    }

    public static class OrderInfo implements Serializable {
        /**
         * Quantity stays 0 when the order leaves it out.
         */
        private int quantity;
        private String pickUpTime;

        public int getQuantity() {
            return quantity;
        }

        public String getPickUpTime() {
            return pickUpTime;
        }
    }

    public static class CustomerInfo implements Serializable {
        private String name;
        private String apartment;
        private String phone;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getApartment() {
            return apartment;
        }
    }
}
