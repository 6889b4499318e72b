package com.galrotor.rydts.resources;

public final class R {
    private R() {
    }
}
