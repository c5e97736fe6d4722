package ru.noties.markwon.ext.tasklist;

/**
 * Class to wrap the resources
 */
public final class R {

    private R() {}

    public static final class id {

        private id() {}

        public static final  int markwon_drawables_scheduler = 0x7f0800f6;
    }
}
