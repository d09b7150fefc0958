package com.app.nobrokerhood.models;

/** Posted on the event bus when a class subscription changes, so class lists reload. */
public class ClassListingRefreshEvent {
}
