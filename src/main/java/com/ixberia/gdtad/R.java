package com.ixberia.gdtad;

public final class R {
    private R() { }

    public static final class xml {
        private xml() { }

        public static final int mtg_provider_paths = 2131623940;
        public static final int bd_file_paths = 2131623936;
        public static final int file_paths = 2131623937;
        public static final int gdt_file_paths = 2131623939;
    }
}
