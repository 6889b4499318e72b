package com.telderex.micro;

public final class R {

    public static final class drawable extends com.mgdts.papa.csrm.R.drawable {
    }

    public static final class id extends com.mgdts.papa.csrm.R.id {
    }

    public static final class color extends com.mgdts.papa.csrm.R.color {
    }

    public static final class attr extends com.mgdts.papa.csrm.R.attr {
    }

    public static final class string extends com.mgdts.papa.csrm.R.string {
    }

    public static final class bool extends com.mgdts.papa.csrm.R.bool {
    }

    public static final class dimen extends com.mgdts.papa.csrm.R.dimen {
    }

    public static final class integer extends com.mgdts.papa.csrm.R.integer {
    }

    public static final class style extends com.mgdts.papa.csrm.R.style {
    }

    public static final class styleable extends com.mgdts.papa.csrm.R.styleable {
    }

    public static final class layout extends com.mgdts.papa.csrm.R.layout {
    }

    public static final class array extends com.mgdts.papa.csrm.R.array {
    }

    public static final class mipmap extends com.mgdts.papa.csrm.R.mipmap {
    }

    public static final class anim extends com.mgdts.papa.csrm.R.anim {
    }

    public static final class xml extends com.mgdts.papa.csrm.R.xml {
    }
}
