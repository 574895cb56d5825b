/*
 * Assigns fixed integer ids to game sounds and images as shared constants, which any class in this
 * package that implements the interface can use unqualified. Sounds take 0 to 2 and images
 * continue from 3, so the two groups form one range in which each value from 0 to 159 appears
 * exactly once. Values are not declared in numeric order, so check a new id against the whole
 * file; the next unused value is 160.
 */
package galrinor.android.nn;

/**
 * Fields of an interface are implicitly public, static and final, so writing those modifiers out
 * changes nothing. The interface itself has package access and declares no methods.
 */
interface SPDefines
{

/*
	SOUNDS
*/

	public static final int SND_START		=		0;
	/**
	 * Sound ids run 0, 1, 2 with no gaps, and the first image id follows at 3.
	 */
	public static final int SND_OVER		=		1;
	public static final int SND_CLEAR		=		2;




/************
	IMAGES
*************/

	public static final	int	FONT_WHITE2					=3;
	/**
	 * FONT_WHITE2 and FONT_WHITEX take 3 and 4, while FONT_WHITE1 and FONT_WHITE3 sit at 127 and
	 * 126 further down, so the font suffixes do not follow id order.
	 */
	public static final	int	FONT_WHITEX					=4;
	public static final int	IMG_LOGO						=5;
	public static final int IMG_TITLE						= 6;
	/**
	 * From here each character number has two groups of four consecutive ids in N, E, S, W order:
	 * the plain group first, then the group with an extra 1. Girl k starts at 7 + 8 × (k − 1), so
	 * girl 3 gives 23 for IMG_GIRL3N and 27 for IMG_GIRL31N. Within a group, E, S and W add 1, 2
	 * and 3.
	 */
	public static final int IMG_GIRL1N						= 7;
	public static final int IMG_GIRL1E						= 8;
	public static final int IMG_GIRL1S						= 9;
	public static final int IMG_GIRL1W						= 10;
	public static final int IMG_GIRL11N						= 11;
	public static final int IMG_GIRL11E						= 12;
	public static final int IMG_GIRL11S						= 13;
	public static final int IMG_GIRL11W						= 14;
	public static final int IMG_GIRL2N						= 15;
	public static final int IMG_GIRL2E						= 16;
	public static final int IMG_GIRL2S						= 17;
	public static final int IMG_GIRL2W						= 18;
	public static final int IMG_GIRL21N						= 19;
	public static final int IMG_GIRL21E						= 20;
	public static final int IMG_GIRL21S						= 21;
	public static final int IMG_GIRL21W						= 22;
	public static final int IMG_GIRL3N						= 23;
	public static final int IMG_GIRL3E						= 24;
	public static final int IMG_GIRL3S						= 25;
	public static final int IMG_GIRL3W						= 26;
	public static final int IMG_GIRL31N						= 27;
	public static final int IMG_GIRL31E						= 28;
	public static final int IMG_GIRL31S						= 29;
	public static final int IMG_GIRL31W						= 30;
	public static final int IMG_GIRL4N						= 31;
	public static final int IMG_GIRL4E						= 32;
	public static final int IMG_GIRL4S						= 33;
	public static final int IMG_GIRL4W						= 34;
	public static final int IMG_GIRL41N						= 35;
	public static final int IMG_GIRL41E						= 36;
	public static final int IMG_GIRL41S						= 37;
	public static final int IMG_GIRL41W						= 38;
	public static final int IMG_GIRL5N						= 39;
	public static final int IMG_GIRL5E						= 40;
	public static final int IMG_GIRL5S						= 41;
	public static final int IMG_GIRL5W						= 42;
	public static final int IMG_GIRL51N						= 43;
	public static final int IMG_GIRL51E						= 44;
	public static final int IMG_GIRL51S						= 45;
	public static final int IMG_GIRL51W						= 46;
	public static final int IMG_GIRL6N						= 47;
	public static final int IMG_GIRL6E						= 48;
	public static final int IMG_GIRL6S						= 49;
	public static final int IMG_GIRL6W						= 50;
	public static final int IMG_GIRL61N						= 51;
	public static final int IMG_GIRL61E						= 52;
	public static final int IMG_GIRL61S						= 53;
	public static final int IMG_GIRL61W						= 54;
	public static final int IMG_GIRL7N						= 55;
	public static final int IMG_GIRL7E						= 56;
	public static final int IMG_GIRL7S						= 57;
	public static final int IMG_GIRL7W						= 58;
	public static final int IMG_GIRL71N						= 59;
	public static final int IMG_GIRL71E						= 60;
	public static final int IMG_GIRL71S						= 61;
	public static final int IMG_GIRL71W						= 62;
	public static final int IMG_GIRL8N						= 63;
	public static final int IMG_GIRL8E						= 64;
	public static final int IMG_GIRL8S						= 65;
	public static final int IMG_GIRL8W						= 66;
	public static final int IMG_GIRL81N						= 67;
	public static final int IMG_GIRL81E						= 68;
	public static final int IMG_GIRL81S						= 69;
	public static final int IMG_GIRL81W						= 70;
	public static final int IMG_GIRL9N						= 71;
	public static final int IMG_GIRL9E						= 72;
	public static final int IMG_GIRL9S						= 73;
	public static final int IMG_GIRL9W						= 74;
	public static final int IMG_GIRL91N						= 75;
	public static final int IMG_GIRL91E						= 76;
	public static final int IMG_GIRL91S						= 77;
	public static final int IMG_GIRL91W						= 78;
	/**
	 * Guy ids keep the same layout straight after girl 9 ends at 78, so guy k starts at 79 + 8 ×
	 * (k − 1). Guy 4 gives 103 for IMG_GUY4N and 107 for IMG_GUY41N, and the block ends at 110.
	 */
	public static final int IMG_GUY1N						= 79;
	public static final int IMG_GUY1E						= 80;
	public static final int IMG_GUY1S						= 81;
	public static final int IMG_GUY1W						= 82;
	public static final int IMG_GUY11N						= 83;
	public static final int IMG_GUY11E						= 84;
	public static final int IMG_GUY11S						= 85;
	public static final int IMG_GUY11W						= 86;
	public static final int IMG_GUY2N						= 87;
	public static final int IMG_GUY2E						= 88;
	public static final int IMG_GUY2S						= 89;
	public static final int IMG_GUY2W						= 90;
	public static final int IMG_GUY21N						= 91;
	public static final int IMG_GUY21E						= 92;
	public static final int IMG_GUY21S						= 93;
	public static final int IMG_GUY21W						= 94;
	public static final int IMG_GUY3N						= 95;
	public static final int IMG_GUY3E						= 96;
	public static final int IMG_GUY3S						= 97;
	public static final int IMG_GUY3W						= 98;
	public static final int IMG_GUY31N						= 99;
	public static final int IMG_GUY31E						=100;
	public static final int IMG_GUY31S						=101;
	public static final int IMG_GUY31W						=102;
	public static final int IMG_GUY4N						=103;
	public static final int IMG_GUY4E						=104;
	public static final int IMG_GUY4S						=105;
	public static final int IMG_GUY4W						=106;
	public static final int IMG_GUY41N						=107;
	public static final int IMG_GUY41E						=108;
	public static final int IMG_GUY41S						=109;
	public static final int IMG_GUY41W						=110;
	/**
	 * 111 is skipped here because IMG_GBACK holds it near the end of the file, and 118 to 120 go
	 * to IMG_691, IMG_692 and IMG_693 there.
	 */
	public static final	int	IMG_MENU_ARROWS				=112;
	public static final	int	IMG_BORDER_CORNERS			=113;
	public static final	int	IMG_BORDER_HORIZ			=114;
	public static final	int	IMG_BORDER_VERT				=115;
	public static final int IMG_PAUSE_ICON				=116;
	public static final int IMG_BACK_ICON				=117;
	public static final int IMG_MON_ICON				=121;
	public static final int IMG_MOFF_ICON				=122;


	/**
	 * 123 to 125 fall to IMG_MBACK, IMG_NAUGHTY and IMG_NEIGHBORS below, and these two fonts are
	 * listed in reverse numeric order.
	 */
	public static final	int	FONT_WHITE1					=127;
	public static final	int	FONT_WHITE3					=126;
	/**
	 * Ids 128 to 133 are listed out of order, with IMG_HOTCOMBO at 130 ahead of IMG_MOXY and
	 * IMG_SEXY at 128 and 129.
	 */
	public static final int IMG_HOTCOMBO				=130;
	public static final int IMG_MOXY					=128;
	public static final int IMG_SEXY					=129;
	public static final int IMG_OHYEAH					=131;
	public static final int IMG_DOIT					=132;
	public static final int IMG_WOW						=133;
	/**
	 * From here the ids run consecutively with no gaps up to 159.
	 */
	public static final int IMG_DISCLAIMER				=134;
	public static final int IMG_HELP					=135;
	public static final int IMG_LOGO240					=136;
	public static final int IMG_TITLE240				=137;
	public static final int IMG_GBACK240				=138;
	public static final int IMG_NAUGHTY240				=139;
	public static final int IMG_NEIGHBORS240			=140;
	public static final int IMG_DISCLAIMER240			=141;
	public static final int IMG_HELP240					=142;
	/**
	 * For n from 1 to 14, IMG_PPn2 equals 142 + n, so IMG_PP12 is 143 and IMG_PP142 is 156.
	 */
	public static final int IMG_PP12					=143;
	public static final int IMG_PP22					=144;
	public static final int IMG_PP32					=145;
	public static final int IMG_PP42					=146;
	public static final int IMG_PP52					=147;
	public static final int IMG_PP62					=148;
	public static final int IMG_PP72					=149;
	public static final int IMG_PP82					=150;
	public static final int IMG_PP92					=151;
	public static final int IMG_PP102					=152;
	public static final int IMG_PP112					=153;
	public static final int IMG_PP122					=154;
	public static final int IMG_PP132					=155;
	public static final int IMG_PP142					=156;
	public static final int IMG_PPARR					=157;
	public static final int IMG_MBACK240				=158;
	public static final int IMG_MOXY240					=159;

	/**
	 * These seven constants fill the gaps left above (111, 118 to 120, 123 to 125); removing one
	 * would leave its value unused rather than shift the others.
	 */
	public static final int IMG_GBACK					=111;
	public static final int IMG_MBACK					=123;
	public static final int IMG_NAUGHTY					=124;
	public static final int IMG_NEIGHBORS				=125;
	public static final int IMG_691						=118;
	public static final int IMG_692						=119;
	public static final int IMG_693						=120;
	
	
}
