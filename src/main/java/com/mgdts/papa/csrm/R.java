package com.mgdts.papa.csrm;

// Base of com.telderex.micro.R: its nested classes are extended there, so none is final.
public final class R {
    private R() {
    }

    public static class drawable {
    }

    public static class id {
    }

    public static class color {
    }

    public static class attr {
    }

    public static class string {
    }

    public static class bool {
    }

    public static class dimen {
    }

    public static class integer {
    }

    public static class style {
    }

    public static class styleable {
    }

    public static class layout {
    }

    public static class array {
    }

    public static class mipmap {
    }

    public static class anim {
    }

    public static class xml {
    }
}
