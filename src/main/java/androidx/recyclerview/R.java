package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int fastScrollEnabled = 0x7f040080;
        public static final int fastScrollHorizontalThumbDrawable = 0x7f040081;
        public static final int fastScrollHorizontalTrackDrawable = 0x7f040082;
        public static final int fastScrollVerticalThumbDrawable = 0x7f040083;
        public static final int fastScrollVerticalTrackDrawable = 0x7f040084;
        public static final int layoutManager = 0x7f0400a4;
        public static final int recyclerViewStyle = 0x7f0400d5;
        public static final int reverseLayout = 0x7f0400d6;
        public static final int spanCount = 0x7f0400e3;
        public static final int stackFromEnd = 0x7f0400e9;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 0x7f07005c;
        public static final int fastscroll_margin = 0x7f07005d;
        public static final int fastscroll_minimum_range = 0x7f07005e;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070066;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070067;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f070068;

        private dimen() {
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f0900aa;

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] RecyclerView;
        public static final int RecyclerView_android_clipToPadding = 0x00000001;
        public static final int RecyclerView_android_descendantFocusability = 0x00000002;
        public static final int RecyclerView_android_orientation = 0x00000000;
        public static final int RecyclerView_fastScrollEnabled = 0x00000003;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000004;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 0x00000005;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 0x00000006;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 0x00000007;
        public static final int RecyclerView_layoutManager = 0x00000008;
        public static final int RecyclerView_reverseLayout = 0x00000009;
        public static final int RecyclerView_spanCount = 0x0000000a;
        public static final int RecyclerView_stackFromEnd = 0x0000000b;

        static {
            RecyclerView = new int[]{
                    16842948,
                    16842987,
                    16842993,
                    2130968704,
                    2130968705,
                    2130968706,
                    2130968707,
                    2130968708,
                    2130968740,
                    2130968790,
                    2130968803,
                    2130968809
            };
        }

        private styleable() {
        }
    }
}
