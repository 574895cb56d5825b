/*
 * Holds constants shared across the game: a 256-entry fixed-point sine table and the ordered main
 * menu labels. The static helper runs once, when the interface is first initialised, and its array
 * becomes the sinTable field. Angles are measured in 256ths of a full turn, and each entry is the
 * sine times 256, so a value multiplied by an entry and divided by 256 is scaled by that sine. The
 * menu labels are plain strings read by their position.
 */
package galrinor.android.nn;

/**
 * Shared game constants: the precomputed sine lookup table and the main menu labels.
 */
interface GameDefines {

	/** Sine of (index * 2 * PI / 256), scaled by 256. */
	public static final int sinTable[] = buildSinTable();

	// Interfaces cannot hold static initializer blocks, so the table is filled here.
	// Entries 0 and 128 are left at 0.
	static int[] buildSinTable() {
		// A new Java int array starts at all zeros, which is why indices 0 and 128 (0 and 180
		// degrees) need no assignment. The 256 entries span exactly one turn, so an index must
		// first be reduced to 0–255 or the lookup throws ArrayIndexOutOfBoundsException.
		int[] sinTable = new int[256];
		// Each entry is sin scaled by 256 with the fraction dropped toward zero, not rounded.
		// Index 1 is 2π/256 radians: sin ≈ 0.0245, times 256 ≈ 6.28, stored as 6. Index 16 gives
		// 97.97, stored as 97.
		sinTable[1] = 6;
		sinTable[2] = 12;
		sinTable[3] = 18;
		sinTable[4] = 25;
		sinTable[5] = 31;
		sinTable[6] = 37;
		sinTable[7] = 43;
		sinTable[8] = 49;
		sinTable[9] = 56;
		sinTable[10] = 62;
		sinTable[11] = 68;
		sinTable[12] = 74;
		sinTable[13] = 80;
		sinTable[14] = 86;
		sinTable[15] = 92;
		sinTable[16] = 97;
		sinTable[17] = 103;
		sinTable[18] = 109;
		sinTable[19] = 115;
		sinTable[20] = 120;
		sinTable[21] = 126;
		sinTable[22] = 131;
		sinTable[23] = 136;
		sinTable[24] = 142;
		sinTable[25] = 147;
		sinTable[26] = 152;
		sinTable[27] = 157;
		sinTable[28] = 162;
		sinTable[29] = 167;
		sinTable[30] = 171;
		sinTable[31] = 176;
		// Index 32 is an eighth of a turn (45 degrees): 0.7071 × 256 ≈ 181.02, stored as 181.
		sinTable[32] = 181;
		sinTable[33] = 185;
		sinTable[34] = 189;
		sinTable[35] = 193;
		sinTable[36] = 197;
		sinTable[37] = 201;
		sinTable[38] = 205;
		sinTable[39] = 209;
		sinTable[40] = 212;
		sinTable[41] = 216;
		sinTable[42] = 219;
		sinTable[43] = 222;
		sinTable[44] = 225;
		sinTable[45] = 228;
		sinTable[46] = 231;
		sinTable[47] = 234;
		sinTable[48] = 236;
		sinTable[49] = 238;
		sinTable[50] = 241;
		sinTable[51] = 243;
		sinTable[52] = 244;
		sinTable[53] = 246;
		sinTable[54] = 248;
		sinTable[55] = 249;
		sinTable[56] = 251;
		sinTable[57] = 252;
		sinTable[58] = 253;
		sinTable[59] = 254;
		sinTable[60] = 254;
		sinTable[61] = 255;
		sinTable[62] = 255;
		sinTable[63] = 255;
		// Index 64 is a quarter turn and holds the peak of exactly 256, standing for 1.0. Entries
		// 65–127 mirror 63–1, so sinTable[64 + k] equals sinTable[64 - k].
		sinTable[64] = 256;
		sinTable[65] = 255;
		sinTable[66] = 255;
		sinTable[67] = 255;
		sinTable[68] = 254;
		sinTable[69] = 254;
		sinTable[70] = 253;
		sinTable[71] = 252;
		sinTable[72] = 251;
		sinTable[73] = 249;
		sinTable[74] = 248;
		sinTable[75] = 246;
		sinTable[76] = 244;
		sinTable[77] = 243;
		sinTable[78] = 241;
		sinTable[79] = 238;
		sinTable[80] = 236;
		sinTable[81] = 234;
		sinTable[82] = 231;
		sinTable[83] = 228;
		sinTable[84] = 225;
		sinTable[85] = 222;
		sinTable[86] = 219;
		sinTable[87] = 216;
		sinTable[88] = 212;
		sinTable[89] = 209;
		sinTable[90] = 205;
		sinTable[91] = 201;
		sinTable[92] = 197;
		sinTable[93] = 193;
		sinTable[94] = 189;
		sinTable[95] = 185;
		sinTable[96] = 181;
		sinTable[97] = 176;
		sinTable[98] = 171;
		sinTable[99] = 167;
		sinTable[100] = 162;
		sinTable[101] = 157;
		sinTable[102] = 152;
		sinTable[103] = 147;
		sinTable[104] = 142;
		sinTable[105] = 136;
		sinTable[106] = 131;
		sinTable[107] = 126;
		sinTable[108] = 120;
		sinTable[109] = 115;
		sinTable[110] = 109;
		sinTable[111] = 103;
		sinTable[112] = 97;
		sinTable[113] = 92;
		sinTable[114] = 86;
		sinTable[115] = 80;
		sinTable[116] = 74;
		sinTable[117] = 68;
		sinTable[118] = 62;
		sinTable[119] = 56;
		sinTable[120] = 49;
		sinTable[121] = 43;
		sinTable[122] = 37;
		sinTable[123] = 31;
		sinTable[124] = 25;
		sinTable[125] = 18;
		sinTable[126] = 12;
		sinTable[127] = 6;
		// From here on, each entry is the negation of the entry 128 places earlier, because sin(x
		// + π) = -sin(x). Index 129 mirrors index 1 as -6.
		sinTable[129] = -6;
		sinTable[130] = -12;
		sinTable[131] = -18;
		sinTable[132] = -25;
		sinTable[133] = -31;
		sinTable[134] = -37;
		sinTable[135] = -43;
		sinTable[136] = -49;
		sinTable[137] = -56;
		sinTable[138] = -62;
		sinTable[139] = -68;
		sinTable[140] = -74;
		sinTable[141] = -80;
		sinTable[142] = -86;
		sinTable[143] = -92;
		sinTable[144] = -97;
		sinTable[145] = -103;
		sinTable[146] = -109;
		sinTable[147] = -115;
		sinTable[148] = -120;
		sinTable[149] = -126;
		sinTable[150] = -131;
		sinTable[151] = -136;
		sinTable[152] = -142;
		sinTable[153] = -147;
		sinTable[154] = -152;
		sinTable[155] = -157;
		sinTable[156] = -162;
		sinTable[157] = -167;
		sinTable[158] = -171;
		sinTable[159] = -176;
		sinTable[160] = -181;
		sinTable[161] = -185;
		sinTable[162] = -189;
		sinTable[163] = -193;
		sinTable[164] = -197;
		sinTable[165] = -201;
		sinTable[166] = -205;
		sinTable[167] = -209;
		sinTable[168] = -212;
		sinTable[169] = -216;
		sinTable[170] = -219;
		sinTable[171] = -222;
		sinTable[172] = -225;
		sinTable[173] = -228;
		sinTable[174] = -231;
		sinTable[175] = -234;
		sinTable[176] = -236;
		sinTable[177] = -238;
		sinTable[178] = -241;
		sinTable[179] = -243;
		sinTable[180] = -244;
		sinTable[181] = -246;
		sinTable[182] = -248;
		sinTable[183] = -249;
		sinTable[184] = -251;
		sinTable[185] = -252;
		sinTable[186] = -253;
		sinTable[187] = -254;
		sinTable[188] = -254;
		sinTable[189] = -255;
		sinTable[190] = -255;
		sinTable[191] = -255;
		// Index 192 is three quarters of a turn and holds the minimum of -256. Since sin(x + π/2)
		// = cos(x), reading index (i + 64) mod 256 gives the cosine of angle i from this same
		// table. For example, i = 128 reads index 192 and gets -256, which is cos(π) × 256.
		sinTable[192] = -256;
		sinTable[193] = -255;
		sinTable[194] = -255;
		sinTable[195] = -255;
		sinTable[196] = -254;
		sinTable[197] = -254;
		sinTable[198] = -253;
		sinTable[199] = -252;
		sinTable[200] = -251;
		sinTable[201] = -249;
		sinTable[202] = -248;
		sinTable[203] = -246;
		sinTable[204] = -244;
		sinTable[205] = -243;
		sinTable[206] = -241;
		sinTable[207] = -238;
		sinTable[208] = -236;
		sinTable[209] = -234;
		sinTable[210] = -231;
		sinTable[211] = -228;
		sinTable[212] = -225;
		sinTable[213] = -222;
		sinTable[214] = -219;
		sinTable[215] = -216;
		sinTable[216] = -212;
		sinTable[217] = -209;
		sinTable[218] = -205;
		sinTable[219] = -201;
		sinTable[220] = -197;
		sinTable[221] = -193;
		sinTable[222] = -189;
		sinTable[223] = -185;
		sinTable[224] = -181;
		sinTable[225] = -176;
		sinTable[226] = -171;
		sinTable[227] = -167;
		sinTable[228] = -162;
		sinTable[229] = -157;
		sinTable[230] = -152;
		sinTable[231] = -147;
		sinTable[232] = -142;
		sinTable[233] = -136;
		sinTable[234] = -131;
		sinTable[235] = -126;
		sinTable[236] = -120;
		sinTable[237] = -115;
		sinTable[238] = -109;
		sinTable[239] = -103;
		sinTable[240] = -97;
		sinTable[241] = -92;
		sinTable[242] = -86;
		sinTable[243] = -80;
		sinTable[244] = -74;
		sinTable[245] = -68;
		sinTable[246] = -62;
		sinTable[247] = -56;
		sinTable[248] = -49;
		sinTable[249] = -43;
		sinTable[250] = -37;
		sinTable[251] = -31;
		sinTable[252] = -25;
		sinTable[253] = -18;
		sinTable[254] = -12;
		sinTable[255] = -6;
		// The array is built and returned a single time, so every reader of sinTable shares this
		// one instance.
		return sinTable;
	}

	/**
	 * The ten main menu labels, whose positions run from 0 for CAREER through 9 for EXIT. Any code
	 * that selects a label by number depends on this order, so inserting or reordering entries
	 * shifts the index of every label after the change.
	 */
	public static final String[] MMenu_strings = {
			"CAREER",
			"FREE PLAY",
			"ONLINE",
			"STATUS",
			"DOWNLOADS",
			"OPTIONS",
			"ABOUT",
			"CREDITS",
			"HELP",
			"EXIT"
	};

}
