package jp.eldeza.apli.horseracing;

public final class R {
    private R() {}
    public static final class color {
        private color() {}

        public static int black = 0x7f050021;
        public static int white = 0x7f050301;
    }
    public static final class drawable {
        private drawable() {}

        public static int ame = 0x7f070078;
        public static int board = 0x7f07007b;
        public static int course1 = 0x7f070084;
        public static int course2 = 0x7f070085;
        public static int hare = 0x7f07008b;
        public static int ic_launcher_background = 0x7f070090;
        public static int ic_launcher_foreground = 0x7f070091;
        public static int kumori = 0x7f07009a;
        public static int name1 = 0x7f0700d5;
        public static int name10 = 0x7f0700d6;
        public static int name11 = 0x7f0700d7;
        public static int name12 = 0x7f0700d8;
        public static int name13 = 0x7f0700d9;
        public static int name14 = 0x7f0700da;
        public static int name15 = 0x7f0700db;
        public static int name16 = 0x7f0700dc;
        public static int name17 = 0x7f0700dd;
        public static int name18 = 0x7f0700de;
        public static int name19 = 0x7f0700df;
        public static int name2 = 0x7f0700e0;
        public static int name20 = 0x7f0700e1;
        public static int name21 = 0x7f0700e2;
        public static int name22 = 0x7f0700e3;
        public static int name23 = 0x7f0700e4;
        public static int name24 = 0x7f0700e5;
        public static int name25 = 0x7f0700e6;
        public static int name26 = 0x7f0700e7;
        public static int name27 = 0x7f0700e8;
        public static int name28 = 0x7f0700e9;
        public static int name29 = 0x7f0700ea;
        public static int name3 = 0x7f0700eb;
        public static int name30 = 0x7f0700ec;
        public static int name4 = 0x7f0700ed;
        public static int name5 = 0x7f0700ee;
        public static int name6 = 0x7f0700ef;
        public static int name7 = 0x7f0700f0;
        public static int name8 = 0x7f0700f1;
        public static int name9 = 0x7f0700f2;
        public static int odds2 = 0x7f070100;
        public static int odds3 = 0x7f070101;
        public static int odds4 = 0x7f070102;
        public static int odds5 = 0x7f070103;
        public static int odds6 = 0x7f070104;
        public static int odds7 = 0x7f070105;
        public static int odds8 = 0x7f070106;
        public static int odds9 = 0x7f070107;
        public static int shiba_huryo = 0x7f070108;
        public static int shiba_ryo = 0x7f070109;
        public static int uma1_1 = 0x7f07010d;
        public static int uma1_2 = 0x7f07010e;
        public static int uma2_1 = 0x7f07010f;
        public static int uma2_2 = 0x7f070110;
        public static int uma3_1 = 0x7f070111;
        public static int uma3_2 = 0x7f070112;
        public static int uma4_1 = 0x7f070113;
        public static int uma4_2 = 0x7f070114;
        public static int uma5_1 = 0x7f070115;
        public static int uma5_2 = 0x7f070116;
        public static int uma6_1 = 0x7f070117;
        public static int uma6_2 = 0x7f070118;
    }
    public static final class id {
        private id() {}

        public static int TextView01 = 0x7f08000e;
        public static int webview = 0x7f0801e6;
    }
    public static final class layout {
        private layout() {}

        public static int activity_main = 0x7f0b001c;
        public static int content_main = 0x7f0b001d;
        public static int listview = 0x7f0b002e;
        public static int main = 0x7f0b0034;
    }
    public static final class mipmap {
        private mipmap() {}

        public static int ame = 0x7f0d0000;
        public static int board = 0x7f0d0001;
        public static int course1 = 0x7f0d0002;
        public static int course2 = 0x7f0d0003;
        public static int hare = 0x7f0d0004;
        public static int ic_launcher = 0x7f0d0005;
        public static int ic_launcher_foreground = 0x7f0d0006;
        public static int ic_launcher_round = 0x7f0d0007;
        public static int kumori = 0x7f0d0008;
        public static int name1 = 0x7f0d0009;
        public static int name10 = 0x7f0d000a;
        public static int name11 = 0x7f0d000b;
        public static int name12 = 0x7f0d000c;
        public static int name13 = 0x7f0d000d;
        public static int name14 = 0x7f0d000e;
        public static int name15 = 0x7f0d000f;
        public static int name16 = 0x7f0d0010;
        public static int name17 = 0x7f0d0011;
        public static int name18 = 0x7f0d0012;
        public static int name19 = 0x7f0d0013;
        public static int name2 = 0x7f0d0014;
        public static int name20 = 0x7f0d0015;
        public static int name21 = 0x7f0d0016;
        public static int name22 = 0x7f0d0017;
        public static int name23 = 0x7f0d0018;
        public static int name24 = 0x7f0d0019;
        public static int name25 = 0x7f0d001a;
        public static int name26 = 0x7f0d001b;
        public static int name27 = 0x7f0d001c;
        public static int name28 = 0x7f0d001d;
        public static int name29 = 0x7f0d001e;
        public static int name3 = 0x7f0d001f;
        public static int name30 = 0x7f0d0020;
        public static int name4 = 0x7f0d0021;
        public static int name5 = 0x7f0d0022;
        public static int name6 = 0x7f0d0023;
        public static int name7 = 0x7f0d0024;
        public static int name8 = 0x7f0d0025;
        public static int name9 = 0x7f0d0026;
        public static int odds2 = 0x7f0d0027;
        public static int odds3 = 0x7f0d0028;
        public static int odds4 = 0x7f0d0029;
        public static int odds5 = 0x7f0d002a;
        public static int odds6 = 0x7f0d002b;
        public static int odds7 = 0x7f0d002c;
        public static int odds8 = 0x7f0d002d;
        public static int odds9 = 0x7f0d002e;
        public static int shiba_huryo = 0x7f0d002f;
        public static int shiba_ryo = 0x7f0d0030;
        public static int uma1_1 = 0x7f0d0031;
        public static int uma1_2 = 0x7f0d0032;
        public static int uma2_1 = 0x7f0d0033;
        public static int uma2_2 = 0x7f0d0034;
        public static int uma3_1 = 0x7f0d0035;
        public static int uma3_2 = 0x7f0d0036;
        public static int uma4_1 = 0x7f0d0037;
        public static int uma4_2 = 0x7f0d0038;
        public static int uma5_1 = 0x7f0d0039;
        public static int uma5_2 = 0x7f0d003a;
        public static int uma6_1 = 0x7f0d003b;
        public static int uma6_2 = 0x7f0d003c;
    }
    public static final class string {
        private string() {}

        public static int app_name = 0x7f0f001c;
    }
    public static final class style {
        private style() {}

        public static int Base_Theme_HorseRacing = 0x7f100059;
        public static int Theme_HorseRacing = 0x7f100228;
    }
    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f120000;
        public static int data_extraction_rules = 0x7f120001;
    }
}
