/*
 * Holds fixed tables of 32-bit attribute resource ids, one public int array per field, and has no
 * methods, so the tables only matter where other code passes them as an attribute list. If a table
 * is passed to Android's obtainStyledAttributes, the returned TypedArray reports the value for
 * entry i at index i, so an id's position is what callers read by, and the same id can sit at
 * different indexes in different tables. Every non-empty table is in strictly ascending numeric
 * order, which puts ids with top byte 0x01 before ids with top byte 0x7F; keep that order when
 * editing, and note that inserting an id moves every later entry up one index. The final modifier
 * fixes only the array references, so writing into an element changes it for every reader of that
 * field.
 */
package telvero.example.gse.keolislecteurv1;

// Attribute resource id arrays used to read styled attributes.
public final class StyleableIds {
	/**
	 * Twenty-nine entries, all with top byte 0x7F: 0x7F040047 is at index 0 and 0x7F040413 at
	 * index 28. The run 0x7F0400E6 to 0x7F0400EB sits at indexes 3 to 8 here but at indexes 5 to
	 * 10 in attrIdsUpperA2, so an index taken from one table can't be used with the other.
	 */
	public static final int[] attrIdsLowerA = {
			0x7F040047,
			0x7F04004E,
			0x7F04004F,
			0x7F0400E6,
			0x7F0400E7,
			0x7F0400E8,
			0x7F0400E9,
			0x7F0400EA,
			0x7F0400EB,
			0x7F040117,
			0x7F04013D,
			0x7F04013E,
			0x7F04015A,
			0x7F0401C3,
			0x7F0401CA,
			0x7F0401D2,
			0x7F0401D3,
			0x7F0401D6,
			0x7F0401E4,
			0x7F0401FC,
			0x7F04026F,
			0x7F0402C1,
			0x7F040300,
			0x7F040316,
			0x7F040317,
			0x7F040389,
			0x7F04038D,
			0x7F040406,
			0x7F040413
	};
	/**
	 * Single id at index 0. The same id is also at index 0 in attrIdsUpperV, attrIdsLowerN0 and
	 * attrIdsUpperN0, so those four agree on that slot and on no other.
	 */
	public static final int[] attrIdsLowerB = {
			0x010100B3
	};
	/**
	 * Single id at index 0. attrIdsUpperF also starts with it, but attrIdsUpperB2 has it at index
	 * 3.
	 */
	public static final int[] attrIdsLowerC = {
			0x0101013F
	};
	/**
	 * Empty, so a TypedArray read with it has length 0 and no index inside its range.
	 */
	public static final int[] attrIdsLowerD = {};
	/**
	 * Six entries. Five also occur in attrIdsLowerA but at other positions: 0x7F040413 is index 5
	 * here and index 28 there, and 0x7F0400BF occurs only here of the two.
	 */
	public static final int[] attrIdsLowerE = {
			0x7F040047,
			0x7F04004E,
			0x7F0400BF,
			0x7F0401C3,
			0x7F04038D,
			0x7F040413
	};
	/**
	 * Two app-range ids at indexes 0 and 1.
	 */
	public static final int[] attrIdsLowerF = {
			0x7F040179,
			0x7F0401EB
	};
	/**
	 * Two app-range ids, 0x7F040025 at index 0 and 0x7F040027 at index 1.
	 */
	public static final int[] attrIdsLowerG = {
			0x7F040025,
			0x7F040027
	};
	/**
	 * Five entries: one 0x01-range id at index 0, then four 0x7F-range ids. 0x7F040000 is at index
	 * 1, the same index it holds in attrIdsLowerT1.
	 */
	public static final int[] attrIdsLowerH = {
			0x01010003,
			0x7F040000,
			0x7F04011A,
			0x7F04011B,
			0x7F0403CD
	};
	/**
	 * Single app-range id at index 0.
	 */
	public static final int[] attrIdsLowerI = {
			0x7F040036
	};
	/**
	 * Eight entries: 0x010100F2 at index 0, then seven app-range ids. attrIdsUpperH1 and
	 * attrIdsUpperI1 also start with 0x010100F2, while attrIdsLowerU2 has it at index 1.
	 */
	public static final int[] attrIdsLowerJ = {
			0x010100F2,
			0x7F04007D,
			0x7F04007E,
			0x7F040264,
			0x7F040265,
			0x7F0402BC,
			0x7F04035B,
			0x7F04035D
	};
	/**
	 * Six 0x01-range ids and no app-range ids. attrIdsLowerN2 holds the same values in the same
	 * order but is a separate array object, so a write to one leaves the other unchanged.
	 */
	public static final int[] attrIdsLowerK = {
			0x0101011C,
			0x01010194,
			0x01010195,
			0x01010196,
			0x0101030C,
			0x0101030D
	};
	/**
	 * Two entries. 0x01010199 is at index 1 here, at index 0 in attrIdsLowerM, and is the only
	 * entry of attrIdsLowerO2.
	 */
	public static final int[] attrIdsLowerL = {
			0x010100D0,
			0x01010199
	};
	/**
	 * Four 0x01-range ids; indexes 1 to 3 hold the consecutive ids 0x01010449 to 0x0101044B.
	 */
	public static final int[] attrIdsLowerM = {
			0x01010199,
			0x01010449,
			0x0101044A,
			0x0101044B
	};
	/**
	 * Eight entries: three 0x01-range ids at indexes 0 to 2, then five app-range ids starting with
	 * 0x7F04015A at index 3.
	 */
	public static final int[] attrIdsLowerN = {
			0x010100D4,
			0x0101048F,
			0x01010540,
			0x7F04015A,
			0x7F04017A,
			0x7F04025A,
			0x7F04025B,
			0x7F040382
	};
	/**
	 * Four app-range ids. 0x7F04037E is absent, so index 2 holds 0x7F04037F, not the value that
	 * counting up from 0x7F04037C would give.
	 */
	public static final int[] attrIdsLowerO = {
			0x7F04037C,
			0x7F04037D,
			0x7F04037F,
			0x7F040380
	};
	public static final int[] attrIdsLowerP = {
			0x7F040257,
			0x7F040258
	};
	/**
	 * Four entries: one 0x01-range id at index 0, then three app-range ids.
	 */
	public static final int[] attrIdsLowerQ = {
			0x01010119,
			0x7F040371,
			0x7F040404,
			0x7F040405
	};
	/**
	 * Four entries. 0x01010142 at index 0 is followed by the consecutive ids 0x7F040400 to
	 * 0x7F040402; attrIdsLowerQ2 holds 0x01010142 at index 2.
	 */
	public static final int[] attrIdsLowerR = {
			0x01010142,
			0x7F040400,
			0x7F040401,
			0x7F040402
	};
	/**
	 * Seven 0x01-range ids and no app-range ids; indexes 1 to 4 hold the consecutive run
	 * 0x0101016D to 0x01010170.
	 */
	public static final int[] attrIdsLowerS = {
			0x01010034,
			0x0101016D,
			0x0101016E,
			0x0101016F,
			0x01010170,
			0x01010392,
			0x01010393
	};
	/**
	 * Twenty-one entries: 0x01010034 at index 0 and twenty app-range ids after it. Its last four
	 * ids also end attrIdsLowerW2, in the same order but at indexes 12 to 15 there, not 17 to 20.
	 */
	public static final int[] attrIdsLowerT = {
			0x01010034,
			0x7F040041,
			0x7F040042,
			0x7F040043,
			0x7F040044,
			0x7F040045,
			0x7F040147,
			0x7F040148,
			0x7F040149,
			0x7F04014A,
			0x7F04014C,
			0x7F04014D,
			0x7F04014E,
			0x7F04014F,
			0x7F040194,
			0x7F0401AB,
			0x7F0401B4,
			0x7F040214,
			0x7F04025D,
			0x7F0403D1,
			0x7F0403EE
	};
	/**
	 * 127 entries, more than any other table. Two 0x01-range ids take indexes 0 and 1, so the
	 * first app-range id, 0x7F040001, is at index 2, and 0x7F040451 closes the table at index 126.
	 */
	public static final int[] attrIdsLowerU = {
			0x01010057,
			0x010100AE,
			0x7F040001,
			0x7F040002,
			0x7F040003,
			0x7F040004,
			0x7F040005,
			0x7F040006,
			0x7F040007,
			0x7F040008,
			0x7F040009,
			0x7F04000A,
			0x7F04000B,
			0x7F04000C,
			0x7F04000D,
			0x7F04000F,
			0x7F040010,
			0x7F040011,
			0x7F040012,
			0x7F040013,
			0x7F040014,
			0x7F040015,
			0x7F040016,
			0x7F040017,
			0x7F040018,
			0x7F040019,
			0x7F04001A,
			0x7F04001B,
			0x7F04001C,
			0x7F04001D,
			0x7F04001E,
			0x7F04001F,
			0x7F040020,
			0x7F040021,
			0x7F040026,
			0x7F040029,
			0x7F04002A,
			0x7F04002B,
			0x7F04002C,
			0x7F040040,
			0x7F040065,
			0x7F040076,
			0x7F040077,
			0x7F040078,
			0x7F040079,
			0x7F04007A,
			0x7F040080,
			0x7F040081,
			0x7F040091,
			0x7F04009A,
			0x7F0400C7,
			0x7F0400C8,
			0x7F0400C9,
			0x7F0400CA,
			0x7F0400CB,
			0x7F0400CC,
			0x7F0400CD,
			0x7F0400D4,
			0x7F0400D5,
			0x7F0400DC,
			0x7F0400F6,
			0x7F040134,
			0x7F040139,
			0x7F04013A,
			0x7F04013F,
			0x7F040141,
			0x7F040152,
			0x7F040153,
			0x7F040156,
			0x7F040157,
			0x7F040159,
			0x7F0401D2,
			0x7F0401E2,
			0x7F040260,
			0x7F040261,
			0x7F040262,
			0x7F040263,
			0x7F040266,
			0x7F040267,
			0x7F040268,
			0x7F040269,
			0x7F04026A,
			0x7F04026B,
			0x7F04026C,
			0x7F04026D,
			0x7F04026E,
			0x7F0402E0,
			0x7F0402E1,
			0x7F0402E2,
			0x7F0402FF,
			0x7F040301,
			0x7F04031C,
			0x7F04031E,
			0x7F04031F,
			0x7F040320,
			0x7F040338,
			0x7F040343,
			0x7F040345,
			0x7F040346,
			0x7F040369,
			0x7F04036A,
			0x7F0403A3,
			0x7F0403DC,
			0x7F0403DE,
			0x7F0403DF,
			0x7F0403E0,
			0x7F0403E2,
			0x7F0403E3,
			0x7F0403E4,
			0x7F0403E5,
			0x7F0403E9,
			0x7F0403EA,
			0x7F040416,
			0x7F040417,
			0x7F040418,
			0x7F040419,
			0x7F04043D,
			0x7F040448,
			0x7F040449,
			0x7F04044A,
			0x7F04044B,
			0x7F04044C,
			0x7F04044D,
			0x7F04044E,
			0x7F04044F,
			0x7F040450,
			0x7F040451
	};
	/**
	 * Empty; a read with it has no slots.
	 */
	public static final int[] attrIdsLowerV = {};
	public static final int[] attrIdsLowerW = {
			0x0101030E,
			0x7F040345
	};
	/**
	 * Seven app-range ids, from 0x7F040048 at index 0 to 0x7F04043C at index 6.
	 */
	public static final int[] attrIdsLowerX = {
			0x7F040048,
			0x7F040052,
			0x7F040054,
			0x7F0401D4,
			0x7F040290,
			0x7F0402CC,
			0x7F04043C
	};
	/**
	 * Nine entries: 0x01010139 at index 0, then eight app-range ids ending with 0x7F040425 at
	 * index 8.
	 */
	public static final int[] attrIdsLowerY = {
			0x01010139,
			0x7F0401C8,
			0x7F0401E6,
			0x7F04029C,
			0x7F040353,
			0x7F040355,
			0x7F040420,
			0x7F040423,
			0x7F040425
	};
	/**
	 * Eleven app-range ids. The trio 0x7F0402D9, 0x7F0402DB, 0x7F0402DC is at indexes 8 to 10
	 * here, 12 to 14 in attrIdsUpperB, and 0 to 2 in attrIdsUpperC0.
	 */
	public static final int[] attrIdsLowerZ = {
			0x7F040050,
			0x7F04015A,
			0x7F040185,
			0x7F040186,
			0x7F040187,
			0x7F040188,
			0x7F040189,
			0x7F0401CB,
			0x7F0402D9,
			0x7F0402DB,
			0x7F0402DC
	};
	public static final int[] attrIdsUpperA = {
			0x7F0401F7
	};
	/**
	 * Eighteen entries: two 0x01-range ids, then sixteen app-range ids starting with 0x7F040050 at
	 * index 2. 0x7F040060 is absent, so index 8 holds 0x7F040061.
	 */
	public static final int[] attrIdsUpperB = {
			0x0101011F,
			0x01010440,
			0x7F040050,
			0x7F04005B,
			0x7F04005C,
			0x7F04005D,
			0x7F04005E,
			0x7F04005F,
			0x7F040061,
			0x7F040062,
			0x7F040063,
			0x7F0401BA,
			0x7F0402D9,
			0x7F0402DB,
			0x7F0402DC,
			0x7F0402DF,
			0x7F04034C,
			0x7F04034F
	};
	public static final int[] attrIdsUpperC = {
			0x7F040031
	};
	/**
	 * Twenty-one app-range ids and no 0x01-range ids, from 0x7F04011C at index 0 to 0x7F040457 at
	 * index 20.
	 */
	public static final int[] attrIdsUpperD = {
			0x7F04011C,
			0x7F040120,
			0x7F040122,
			0x7F040174,
			0x7F040175,
			0x7F040176,
			0x7F040177,
			0x7F040195,
			0x7F0401CC,
			0x7F0401CD,
			0x7F0402C8,
			0x7F0402C9,
			0x7F040312,
			0x7F040313,
			0x7F040339,
			0x7F040347,
			0x7F040409,
			0x7F040452,
			0x7F040453,
			0x7F040454,
			0x7F040457
	};
	public static final int[] attrIdsUpperE = {
			0x7F04031B,
			0x7F040351
	};
	/**
	 * Thirteen entries: two 0x01-range ids, then eleven app-range ids. 0x7F0400F2 is at index 12
	 * here but at index 6 in attrIdsLowerD2, which also holds 0x7F0400EE and 0x7F0400F1 that this
	 * table lacks.
	 */
	public static final int[] attrIdsUpperF = {
			0x0101013F,
			0x01010140,
			0x7F040084,
			0x7F040085,
			0x7F040086,
			0x7F040088,
			0x7F040089,
			0x7F04008A,
			0x7F0400EC,
			0x7F0400ED,
			0x7F0400EF,
			0x7F0400F0,
			0x7F0400F2
	};
	/**
	 * Six entries. Its ids also occur in attrIdsLowerS2, but two extra 0x01-range ids there push
	 * 0x7F04013C from index 3 here to index 5.
	 */
	public static final int[] attrIdsUpperG = {
			0x010101EF,
			0x010101F0,
			0x010101F1,
			0x7F04013C,
			0x7F040393,
			0x7F040394
	};
	/**
	 * Forty-two entries: seven 0x01-range ids at indexes 0 to 6, then thirty-five app-range ids,
	 * so 0x7F040094 is at index 7 and 0x7F0403F0 at index 41.
	 */
	public static final int[] attrIdsUpperH = {
			0x01010034,
			0x01010095,
			0x01010098,
			0x010100AB,
			0x0101011F,
			0x0101014F,
			0x010101E5,
			0x7F040094,
			0x7F040095,
			0x7F040098,
			0x7F040099,
			0x7F04009B,
			0x7F04009C,
			0x7F04009D,
			0x7F04009F,
			0x7F0400A0,
			0x7F0400A1,
			0x7F0400A2,
			0x7F0400A3,
			0x7F0400A4,
			0x7F0400A5,
			0x7F0400AA,
			0x7F0400AB,
			0x7F0400AC,
			0x7F0400AE,
			0x7F0400B8,
			0x7F0400B9,
			0x7F0400BA,
			0x7F0400BB,
			0x7F0400BC,
			0x7F0400BD,
			0x7F0400BE,
			0x7F040169,
			0x7F0401C9,
			0x7F0401D7,
			0x7F0401DC,
			0x7F040329,
			0x7F04034C,
			0x7F04034F,
			0x7F040357,
			0x7F0403EB,
			0x7F0403F0
	};
	/**
	 * Seven app-range ids. 0x7F040348 and 0x7F040360 are at indexes 4 and 6 here and at indexes 1
	 * and 2 in attrIdsUpperW0.
	 */
	public static final int[] attrIdsUpperI = {
			0x7F040093,
			0x7F0400A6,
			0x7F0400A7,
			0x7F0400A8,
			0x7F040348,
			0x7F04035E,
			0x7F040360
	};
	public static final int[] attrIdsUpperJ = {
			0x7F0401E7,
			0x7F0401E9,
			0x7F0401EA
	};
	public static final int[] attrIdsUpperK = {
			0x7F0400B4,
			0x7F0400B7
	};
	/**
	 * Three app-range ids; 0x7F040288 at index 1 is also the only entry of attrIdsUpperR1.
	 */
	public static final int[] attrIdsUpperL = {
			0x7F0400B5,
			0x7F040288,
			0x7F040349
	};
	/**
	 * Eighteen app-range ids; indexes 3 to 9 hold the consecutive run 0x7F04017C to 0x7F040182.
	 */
	public static final int[] attrIdsUpperM = {
			0x7F0400C3,
			0x7F0400C4,
			0x7F0400F4,
			0x7F04017C,
			0x7F04017D,
			0x7F04017E,
			0x7F04017F,
			0x7F040180,
			0x7F040181,
			0x7F040182,
			0x7F040293,
			0x7F040331,
			0x7F040333,
			0x7F040383,
			0x7F040406,
			0x7F040408,
			0x7F04040A,
			0x7F040415
	};
	public static final int[] attrIdsUpperN = {
			0x7F04021E,
			0x7F04021F
	};
	/**
	 * Five entries: three 0x01-range ids, then two app-range ids. 0x010101A5 at index 0 also opens
	 * attrIdsLowerZ0.
	 */
	public static final int[] attrIdsUpperO = {
			0x010101A5,
			0x0101031F,
			0x01010647,
			0x7F040033,
			0x7F040210
	};
	/**
	 * Four entries; 0x7F040082 is at index 2 here and at index 0 in attrIdsLowerA1 and
	 * attrIdsLowerB1.
	 */
	public static final int[] attrIdsUpperP = {
			0x01010107,
			0x7F04007B,
			0x7F040082,
			0x7F040083
	};
	/**
	 * 110 entries. Twenty-seven 0x01-range ids come first, so the first app-range id, 0x7F040037,
	 * is at index 27 and 0x7F04043E ends it at index 109. Within the long app runs, 0x7F0401A4 and
	 * 0x7F04024A are absent, so counting up from a run's start gives the wrong id once past either
	 * gap.
	 */
	public static final int[] attrIdsUpperQ = {
			0x010100C4,
			0x010100D0,
			0x010100DC,
			0x010100F4,
			0x010100F5,
			0x010100F7,
			0x010100F8,
			0x010100F9,
			0x010100FA,
			0x0101011F,
			0x01010120,
			0x0101013F,
			0x01010140,
			0x0101031F,
			0x01010320,
			0x01010321,
			0x01010322,
			0x01010323,
			0x01010324,
			0x01010325,
			0x01010326,
			0x01010327,
			0x01010328,
			0x010103B5,
			0x010103B6,
			0x010103FA,
			0x01010440,
			0x7F040037,
			0x7F040056,
			0x7F040057,
			0x7F040058,
			0x7F04008F,
			0x7F0400E1,
			0x7F0400E2,
			0x7F040146,
			0x7F040197,
			0x7F040198,
			0x7F040199,
			0x7F04019A,
			0x7F04019B,
			0x7F04019C,
			0x7F04019D,
			0x7F04019E,
			0x7F04019F,
			0x7F0401A0,
			0x7F0401A1,
			0x7F0401A2,
			0x7F0401A3,
			0x7F0401A5,
			0x7F0401A6,
			0x7F0401A7,
			0x7F0401A8,
			0x7F0401A9,
			0x7F040220,
			0x7F040221,
			0x7F040222,
			0x7F040223,
			0x7F040224,
			0x7F040225,
			0x7F040226,
			0x7F040227,
			0x7F040228,
			0x7F040229,
			0x7F04022A,
			0x7F04022B,
			0x7F04022C,
			0x7F04022D,
			0x7F04022E,
			0x7F04022F,
			0x7F040230,
			0x7F040231,
			0x7F040232,
			0x7F040233,
			0x7F040234,
			0x7F040235,
			0x7F040236,
			0x7F040237,
			0x7F040238,
			0x7F040239,
			0x7F04023A,
			0x7F04023B,
			0x7F04023C,
			0x7F04023D,
			0x7F04023E,
			0x7F04023F,
			0x7F040240,
			0x7F040241,
			0x7F040242,
			0x7F040243,
			0x7F040244,
			0x7F040245,
			0x7F040246,
			0x7F040247,
			0x7F040248,
			0x7F040249,
			0x7F04024B,
			0x7F04024C,
			0x7F04024D,
			0x7F04024E,
			0x7F04024F,
			0x7F040250,
			0x7F040251,
			0x7F040252,
			0x7F0402B6,
			0x7F0402B7,
			0x7F0402EA,
			0x7F0402F3,
			0x7F040429,
			0x7F04042B,
			0x7F04043E
	};
	/**
	 * Ninety-one entries. Fourteen 0x01-range ids come first, putting 0x7F040056 at index 14 and
	 * 0x7F040256 at index 90. 0x7F0401A4 and 0x7F04024A are absent here as well.
	 */
	public static final int[] attrIdsUpperR = {
			0x010100C4,
			0x010100D5,
			0x010100D6,
			0x010100D7,
			0x010100D8,
			0x010100D9,
			0x010100DC,
			0x0101011F,
			0x01010120,
			0x0101013F,
			0x01010140,
			0x010103B3,
			0x010103B4,
			0x01010440,
			0x7F040056,
			0x7F040057,
			0x7F040058,
			0x7F04008F,
			0x7F0400DE,
			0x7F0400E1,
			0x7F0400E2,
			0x7F040197,
			0x7F040198,
			0x7F040199,
			0x7F04019A,
			0x7F04019B,
			0x7F04019C,
			0x7F04019D,
			0x7F04019E,
			0x7F04019F,
			0x7F0401A0,
			0x7F0401A1,
			0x7F0401A2,
			0x7F0401A3,
			0x7F0401A5,
			0x7F0401A6,
			0x7F0401A7,
			0x7F0401A8,
			0x7F0401A9,
			0x7F040217,
			0x7F040220,
			0x7F040221,
			0x7F040222,
			0x7F040223,
			0x7F040224,
			0x7F040225,
			0x7F040226,
			0x7F040227,
			0x7F040228,
			0x7F040229,
			0x7F04022A,
			0x7F04022B,
			0x7F04022C,
			0x7F04022D,
			0x7F04022E,
			0x7F04022F,
			0x7F040230,
			0x7F040231,
			0x7F040232,
			0x7F040233,
			0x7F040234,
			0x7F040235,
			0x7F040236,
			0x7F040237,
			0x7F040238,
			0x7F040239,
			0x7F04023A,
			0x7F04023B,
			0x7F04023C,
			0x7F04023D,
			0x7F04023E,
			0x7F04023F,
			0x7F040240,
			0x7F040241,
			0x7F040242,
			0x7F040243,
			0x7F040244,
			0x7F040245,
			0x7F040246,
			0x7F040247,
			0x7F040248,
			0x7F040249,
			0x7F04024B,
			0x7F04024C,
			0x7F04024D,
			0x7F04024E,
			0x7F04024F,
			0x7F040250,
			0x7F040251,
			0x7F040252,
			0x7F040256
	};
	public static final int[] attrIdsUpperS = {
			0x7F0400E4,
			0x7F0402F8
	};
	/**
	 * 112 entries. Compared with attrIdsUpperQ it adds 0x010101B5, 0x010101B6 and 0x7F040132 and
	 * lacks 0x7F04043E. The two extra 0x01-range ids move 0x7F040037 from index 27 there to index
	 * 29 here, and 0x7F04042B ends the table at index 111.
	 */
	public static final int[] attrIdsUpperT = {
			0x010100C4,
			0x010100D0,
			0x010100DC,
			0x010100F4,
			0x010100F5,
			0x010100F7,
			0x010100F8,
			0x010100F9,
			0x010100FA,
			0x0101011F,
			0x01010120,
			0x0101013F,
			0x01010140,
			0x010101B5,
			0x010101B6,
			0x0101031F,
			0x01010320,
			0x01010321,
			0x01010322,
			0x01010323,
			0x01010324,
			0x01010325,
			0x01010326,
			0x01010327,
			0x01010328,
			0x010103B5,
			0x010103B6,
			0x010103FA,
			0x01010440,
			0x7F040037,
			0x7F040056,
			0x7F040057,
			0x7F040058,
			0x7F04008F,
			0x7F0400E1,
			0x7F0400E2,
			0x7F040132,
			0x7F040146,
			0x7F040197,
			0x7F040198,
			0x7F040199,
			0x7F04019A,
			0x7F04019B,
			0x7F04019C,
			0x7F04019D,
			0x7F04019E,
			0x7F04019F,
			0x7F0401A0,
			0x7F0401A1,
			0x7F0401A2,
			0x7F0401A3,
			0x7F0401A5,
			0x7F0401A6,
			0x7F0401A7,
			0x7F0401A8,
			0x7F0401A9,
			0x7F040220,
			0x7F040221,
			0x7F040222,
			0x7F040223,
			0x7F040224,
			0x7F040225,
			0x7F040226,
			0x7F040227,
			0x7F040228,
			0x7F040229,
			0x7F04022A,
			0x7F04022B,
			0x7F04022C,
			0x7F04022D,
			0x7F04022E,
			0x7F04022F,
			0x7F040230,
			0x7F040231,
			0x7F040232,
			0x7F040233,
			0x7F040234,
			0x7F040235,
			0x7F040236,
			0x7F040237,
			0x7F040238,
			0x7F040239,
			0x7F04023A,
			0x7F04023B,
			0x7F04023C,
			0x7F04023D,
			0x7F04023E,
			0x7F04023F,
			0x7F040240,
			0x7F040241,
			0x7F040242,
			0x7F040243,
			0x7F040244,
			0x7F040245,
			0x7F040246,
			0x7F040247,
			0x7F040248,
			0x7F040249,
			0x7F04024B,
			0x7F04024C,
			0x7F04024D,
			0x7F04024E,
			0x7F04024F,
			0x7F040250,
			0x7F040251,
			0x7F040252,
			0x7F0402B6,
			0x7F0402B7,
			0x7F0402EA,
			0x7F0402F3,
			0x7F040429,
			0x7F04042B
	};
	public static final int[] attrIdsUpperU = {
			0x7F04020F,
			0x7F040381
	};
	/**
	 * Seven entries: 0x010100B3 at index 0, then six app-range ids. 0x7F04024A, absent from the
	 * long runs in attrIdsUpperQ, attrIdsUpperR and attrIdsUpperT, is at index 4 here.
	 */
	public static final int[] attrIdsUpperV = {
			0x010100B3,
			0x7F04021B,
			0x7F04021C,
			0x7F04021D,
			0x7F04024A,
			0x7F040253,
			0x7F040254
	};
	/**
	 * Eight app-range ids, from 0x7F0400F3 at index 0 to 0x7F040430 at index 7.
	 */
	public static final int[] attrIdsUpperW = {
			0x7F0400F3,
			0x7F040103,
			0x7F040104,
			0x7F040142,
			0x7F0402EC,
			0x7F04032F,
			0x7F04034A,
			0x7F040430
	};
	/**
	 * Nine app-range ids. 0x7F040117 is absent, so indexes 1 to 6 hold 0x7F040111 to 0x7F040116
	 * and index 7 jumps to 0x7F040118.
	 */
	public static final int[] attrIdsUpperX = {
			0x7F04003F,
			0x7F040111,
			0x7F040112,
			0x7F040113,
			0x7F040114,
			0x7F040115,
			0x7F040116,
			0x7F040118,
			0x7F040119
	};
	/**
	 * Single id 0x01010003 at index 0, the same content as attrIdsLowerT0 in a separate array.
	 */
	public static final int[] attrIdsUpperY = {
			0x01010003
	};
	/**
	 * Twelve entries: the consecutive 0x01-range ids 0x010101F2 to 0x010101F7 at indexes 0 to 5,
	 * then six app-range ids.
	 */
	public static final int[] attrIdsUpperZ = {
			0x010101F2,
			0x010101F3,
			0x010101F4,
			0x010101F5,
			0x010101F6,
			0x010101F7,
			0x7F040135,
			0x7F040136,
			0x7F040137,
			0x7F04013B,
			0x7F0402C4,
			0x7F040303
	};
	/**
	 * Eight app-range ids, from 0x7F04003D at index 0 to 0x7F0403F3 at index 7.
	 */
	public static final int[] attrIdsLowerA0 = {
			0x7F04003D,
			0x7F04003E,
			0x7F040055,
			0x7F0400C6,
			0x7F04014B,
			0x7F0401B9,
			0x7F040368,
			0x7F0403F3
	};
	/**
	 * Single id 0x7F04015A, an id that appears at various indexes in many other tables, for
	 * example index 3 in attrIdsLowerN.
	 */
	public static final int[] attrIdsLowerB0 = {
			0x7F04015A
	};
	/**
	 * Single id 0x7F0402A6, the same content as attrIdsLowerD0 in a separate array.
	 */
	public static final int[] attrIdsLowerC0 = {
			0x7F0402A6
	};
	public static final int[] attrIdsLowerD0 = {
			0x7F0402A6
	};
	/**
	 * Two entries. 0x7F0402A6 is at index 0 here, while attrIdsLowerF0 has it at index 2 after two
	 * smaller ids.
	 */
	public static final int[] attrIdsLowerE0 = {
			0x7F0402A6,
			0x7F040318
	};
	public static final int[] attrIdsLowerF0 = {
			0x7F0401BE,
			0x7F0401BF,
			0x7F0402A6
	};
	/**
	 * Single id 0x7F040437, which is also the last entry, index 4, of attrIdsUpperQ0.
	 */
	public static final int[] attrIdsLowerG0 = {
			0x7F040437
	};
	/**
	 * Six app-range ids, with 0x7F04015A at index 1.
	 */
	public static final int[] attrIdsLowerH0 = {
			0x7F0400C2,
			0x7F04015A,
			0x7F040183,
			0x7F0401C9,
			0x7F040357,
			0x7F04035C
	};
	/**
	 * Two consecutive ids. 0x7F040059 at index 0 is also the only entry of attrIdsLowerL0, so
	 * index 0 means the same id in both tables.
	 */
	public static final int[] attrIdsLowerI0 = {
			0x7F040059,
			0x7F04005A
	};
	public static final int[] attrIdsLowerJ0 = {
			0x7F0402E3,
			0x7F0402E4
	};
	/**
	 * Seventeen entries: 0x0101000E at index 0, then sixteen app-range ids, ending with 0x7F040435
	 * at index 16.
	 */
	public static final int[] attrIdsLowerK0 = {
			0x0101000E,
			0x7F040050,
			0x7F040051,
			0x7F040064,
			0x7F04015A,
			0x7F040169,
			0x7F04018A,
			0x7F04018B,
			0x7F0401C9,
			0x7F0401D5,
			0x7F040292,
			0x7F040311,
			0x7F040329,
			0x7F04034C,
			0x7F04034F,
			0x7F040357,
			0x7F040435
	};
	public static final int[] attrIdsLowerL0 = {
			0x7F040059
	};
	/**
	 * Seven entries. The two 0x01-range ids at indexes 0 and 1 also start attrIdsUpperM0, but the
	 * tables differ after that.
	 */
	public static final int[] attrIdsLowerM0 = {
			0x010100AF,
			0x010100C4,
			0x7F040123,
			0x7F040205,
			0x7F040218,
			0x7F04025E,
			0x7F040446
	};
	public static final int[] attrIdsLowerN0 = {
			0x010100B3,
			0x7F040255,
			0x7F040259
	};
	/**
	 * Seven consecutive app-range ids, so index i holds 0x7F0401AC plus i; for example, index 4
	 * holds 0x7F0401B0.
	 */
	public static final int[] attrIdsLowerO0 = {
			0x7F0401AC,
			0x7F0401AD,
			0x7F0401AE,
			0x7F0401AF,
			0x7F0401B0,
			0x7F0401B1,
			0x7F0401B2
	};
	/**
	 * Ten entries: five 0x01-range ids, then five app-range ids starting with 0x7F0401AA at index
	 * 5.
	 */
	public static final int[] attrIdsLowerP0 = {
			0x01010532,
			0x01010533,
			0x0101053F,
			0x0101056F,
			0x01010570,
			0x7F0401AA,
			0x7F0401B3,
			0x7F0401B4,
			0x7F0401B5,
			0x7F040431
	};
	public static final int[] attrIdsLowerQ0 = {
			0x01010109,
			0x01010200,
			0x7F0401B6
	};
	/**
	 * Three 0x01-range ids. 0x010100D1 is at index 2 here but at index 1 in attrIdsLowerS0,
	 * because that table lacks 0x010100D0.
	 */
	public static final int[] attrIdsLowerR0 = {
			0x01010003,
			0x010100D0,
			0x010100D1
	};
	public static final int[] attrIdsLowerS0 = {
			0x01010003,
			0x010100D1
	};
	public static final int[] attrIdsLowerT0 = {
			0x01010003
	};
	public static final int[] attrIdsLowerU0 = {
			0x7F040370
	};
	/**
	 * Six app-range ids; the first three, 0x7F040128 to 0x7F04012A, are consecutive at indexes 0
	 * to 2.
	 */
	public static final int[] attrIdsLowerV0 = {
			0x7F040128,
			0x7F040129,
			0x7F04012A,
			0x7F040334,
			0x7F040337,
			0x7F04034B
	};
	public static final int[] attrIdsLowerW0 = {
			0x7F040030
	};
	public static final int[] attrIdsLowerX0 = {
			0x7F04033C,
			0x7F04033F
	};
	/**
	 * Twelve 0x01-range ids and no app-range ids; the last four, 0x01010510 to 0x01010513, are
	 * consecutive at indexes 8 to 11.
	 */
	public static final int[] attrIdsLowerY0 = {
			0x0101019D,
			0x0101019E,
			0x010101A1,
			0x010101A2,
			0x010101A3,
			0x010101A4,
			0x01010201,
			0x0101020B,
			0x01010510,
			0x01010511,
			0x01010512,
			0x01010513
	};
	public static final int[] attrIdsLowerZ0 = {
			0x010101A5,
			0x01010514
	};
	/**
	 * Six app-range ids; the last three, 0x7F040438 to 0x7F04043A, are consecutive.
	 */
	public static final int[] attrIdsUpperA0 = {
			0x7F0401ED,
			0x7F040366,
			0x7F040414,
			0x7F040438,
			0x7F040439,
			0x7F04043A
	};
	/**
	 * Nine app-range ids, from 0x7F040035 at index 0 to 0x7F040440 at index 8.
	 */
	public static final int[] attrIdsUpperB0 = {
			0x7F040035,
			0x7F040075,
			0x7F0400F5,
			0x7F04010B,
			0x7F0402D7,
			0x7F04032A,
			0x7F04032B,
			0x7F04032D,
			0x7F040440
	};
	public static final int[] attrIdsUpperC0 = {
			0x7F0402D9,
			0x7F0402DB,
			0x7F0402DC,
			0x7F0402DF
	};
	/**
	 * Eighteen entries: twelve 0x01-range ids, then six app-range ids starting with 0x7F040110 at
	 * index 12.
	 */
	public static final int[] attrIdsUpperD0 = {
			0x0101031F,
			0x01010320,
			0x01010321,
			0x01010322,
			0x01010323,
			0x01010324,
			0x01010325,
			0x01010326,
			0x01010327,
			0x01010328,
			0x010103FA,
			0x01010440,
			0x7F040110,
			0x7F0401B8,
			0x7F0402B6,
			0x7F0402B8,
			0x7F040429,
			0x7F04042B
	};
	/**
	 * Twenty entries. Unlike attrIdsUpperD0 it lacks 0x01010320 and 0x01010321, so 0x7F040110 is
	 * at index 10. It matches attrIdsUpperJ0 through index 15, then holds 0x7F040442 to 0x7F040445
	 * where that table holds 0x7F040441 to 0x7F040444.
	 */
	public static final int[] attrIdsUpperE0 = {
			0x0101031F,
			0x01010322,
			0x01010323,
			0x01010324,
			0x01010325,
			0x01010326,
			0x01010327,
			0x01010328,
			0x010103FA,
			0x01010440,
			0x7F040110,
			0x7F0401B8,
			0x7F0402B6,
			0x7F0402B8,
			0x7F040429,
			0x7F04042B,
			0x7F040442,
			0x7F040443,
			0x7F040444,
			0x7F040445
	};
	/**
	 * Empty, like the two fields that follow; a read with any of them has no slots.
	 */
	public static final int[] attrIdsUpperF0 = {};
	public static final int[] attrIdsUpperG0 = {};
	public static final int[] attrIdsUpperH0 = {};
	/**
	 * Twelve app-range ids; indexes 6 to 9 hold the consecutive run 0x7F0402ED to 0x7F0402F0.
	 */
	public static final int[] attrIdsUpperI0 = {
			0x7F040110,
			0x7F040146,
			0x7F0401B8,
			0x7F04020D,
			0x7F0402B8,
			0x7F0402EA,
			0x7F0402ED,
			0x7F0402EE,
			0x7F0402EF,
			0x7F0402F0,
			0x7F040361,
			0x7F040429
	};
	/**
	 * Twenty entries; index 16 holds 0x7F040441, while the same index in attrIdsUpperE0 holds
	 * 0x7F040442.
	 */
	public static final int[] attrIdsUpperJ0 = {
			0x0101031F,
			0x01010322,
			0x01010323,
			0x01010324,
			0x01010325,
			0x01010326,
			0x01010327,
			0x01010328,
			0x010103FA,
			0x01010440,
			0x7F040110,
			0x7F0401B8,
			0x7F0402B6,
			0x7F0402B8,
			0x7F040429,
			0x7F04042B,
			0x7F040441,
			0x7F040442,
			0x7F040443,
			0x7F040444
	};
	/**
	 * Ten app-range ids; the last three, 0x7F04042D to 0x7F04042F, are consecutive.
	 */
	public static final int[] attrIdsUpperK0 = {
			0x7F0401B8,
			0x7F0402B8,
			0x7F0402B9,
			0x7F0402BA,
			0x7F0402CE,
			0x7F0402D0,
			0x7F0402D1,
			0x7F04042D,
			0x7F04042E,
			0x7F04042F
	};
	/**
	 * Sixty-eight entries. Nine 0x01-range ids put 0x7F040056 at index 9. The run from 0x7F040220
	 * skips 0x7F04023F, which attrIdsUpperN1 holds, and also skips 0x7F04024A.
	 */
	public static final int[] attrIdsUpperL0 = {
			0x010100C4,
			0x010100F4,
			0x010100F5,
			0x010100F7,
			0x010100F8,
			0x010100F9,
			0x010100FA,
			0x010103B5,
			0x010103B6,
			0x7F040056,
			0x7F040057,
			0x7F040058,
			0x7F04008F,
			0x7F0400E1,
			0x7F0400E2,
			0x7F040220,
			0x7F040221,
			0x7F040222,
			0x7F040223,
			0x7F040224,
			0x7F040225,
			0x7F040226,
			0x7F040227,
			0x7F040228,
			0x7F040229,
			0x7F04022A,
			0x7F04022B,
			0x7F04022C,
			0x7F04022D,
			0x7F04022E,
			0x7F04022F,
			0x7F040230,
			0x7F040231,
			0x7F040232,
			0x7F040233,
			0x7F040234,
			0x7F040235,
			0x7F040236,
			0x7F040237,
			0x7F040238,
			0x7F040239,
			0x7F04023A,
			0x7F04023B,
			0x7F04023C,
			0x7F04023D,
			0x7F04023E,
			0x7F040240,
			0x7F040241,
			0x7F040242,
			0x7F040243,
			0x7F040244,
			0x7F040245,
			0x7F040246,
			0x7F040247,
			0x7F040248,
			0x7F040249,
			0x7F04024B,
			0x7F04024C,
			0x7F04024D,
			0x7F04024E,
			0x7F04024F,
			0x7F040250,
			0x7F040251,
			0x7F040252,
			0x7F040291,
			0x7F040295,
			0x7F04029B,
			0x7F04029F
	};
	/**
	 * Nine entries: five 0x01-range ids, then four app-range ids.
	 */
	public static final int[] attrIdsUpperM0 = {
			0x010100AF,
			0x010100C4,
			0x01010126,
			0x01010127,
			0x01010128,
			0x7F04013E,
			0x7F040140,
			0x7F040296,
			0x7F040356
	};
	/**
	 * Four 0x01-range ids and no app-range ids.
	 */
	public static final int[] attrIdsUpperN0 = {
			0x010100B3,
			0x010100F4,
			0x010100F5,
			0x01010181
	};
	public static final int[] attrIdsUpperO0 = {
			0x7F0401E3,
			0x7F0401E8
	};
	public static final int[] attrIdsUpperP0 = {
			0x010102AC,
			0x010102AD
	};
	/**
	 * Five entries. The first four match attrIdsLowerQ1 index for index, and 0x7F040437 adds a
	 * fifth slot at index 4.
	 */
	public static final int[] attrIdsUpperQ0 = {
			0x010100B2,
			0x010101F8,
			0x7F04016B,
			0x7F04016C,
			0x7F040437
	};
	public static final int[] attrIdsUpperR0 = {
			0x7F0400AF,
			0x7F0401E0,
			0x7F0401E1
	};
	public static final int[] attrIdsUpperS0 = {
			0x7F040049,
			0x7F04004A,
			0x7F04004B,
			0x7F04004C
	};
	/**
	 * Five consecutive ids, so index i holds 0x7F040271 plus i; index 4 holds 0x7F040275.
	 */
	public static final int[] attrIdsUpperT0 = {
			0x7F040271,
			0x7F040272,
			0x7F040273,
			0x7F040274,
			0x7F040275
	};
	/**
	 * Single id 0x01010220, which attrIdsUpperY1 holds at index 2.
	 */
	public static final int[] attrIdsUpperU0 = {
			0x01010220
	};
	/**
	 * Twenty-one entries: six 0x01-range ids, then fifteen app-range ids starting with 0x7F040050
	 * at index 6.
	 */
	public static final int[] attrIdsUpperV0 = {
			0x010100D4,
			0x010101B7,
			0x010101B8,
			0x010101B9,
			0x010101BA,
			0x010101E5,
			0x7F040050,
			0x7F040051,
			0x7F0400FD,
			0x7F04015A,
			0x7F0401D6,
			0x7F0401D8,
			0x7F0401D9,
			0x7F0401DA,
			0x7F0401DD,
			0x7F0401DE,
			0x7F040329,
			0x7F04034C,
			0x7F04034F,
			0x7F040384,
			0x7F040385
	};
	public static final int[] attrIdsUpperW0 = {
			0x7F040092,
			0x7F040348,
			0x7F040360
	};
	public static final int[] attrIdsUpperX0 = {
			0x0101020D,
			0x7F04011D,
			0x7F04011E,
			0x7F04011F,
			0x7F040121,
			0x7F0402C7,
			0x7F04031D,
			0x7F040455,
			0x7F040456,
			0x7F040458
	};
	/**
	 * Ten entries. The four 0x01-range ids 0x010101B7 to 0x010101BA are at indexes 0 to 3 here and
	 * at indexes 1 to 4 in attrIdsUpperV0.
	 */
	public static final int[] attrIdsUpperY0 = {
			0x010101B7,
			0x010101B8,
			0x010101B9,
			0x010101BA,
			0x7F0401F5,
			0x7F0401FE,
			0x7F0401FF,
			0x7F040206,
			0x7F040207,
			0x7F04020B
	};
	/**
	 * Twelve entries: 0x010101E5 at index 0, then eleven app-range ids ending with 0x7F040385 at
	 * index 11.
	 */
	public static final int[] attrIdsUpperZ0 = {
			0x010101E5,
			0x7F040087,
			0x7F040094,
			0x7F040096,
			0x7F040097,
			0x7F040098,
			0x7F040329,
			0x7F04034C,
			0x7F04034F,
			0x7F04037E,
			0x7F040384,
			0x7F040385
	};
	/**
	 * Two app-range ids, the same content as attrIdsLowerB1 in a separate array.
	 */
	public static final int[] attrIdsLowerA1 = {
			0x7F040082,
			0x7F040436
	};
	public static final int[] attrIdsLowerB1 = {
			0x7F040082,
			0x7F040436
	};
	public static final int[] attrIdsLowerC1 = {
			0x7F04034C,
			0x7F04034F
	};
	/**
	 * Three entries. attrIdsLowerE1 differs only at index 0, so a reader can use indexes 1 and 2
	 * the same way with either table.
	 */
	public static final int[] attrIdsLowerD1 = {
			0x010104B6,
			0x0101057F,
			0x7F04025D
	};
	public static final int[] attrIdsLowerE1 = {
			0x01010034,
			0x0101057F,
			0x7F04025D
	};
	public static final int[] attrIdsLowerF1 = {
			0x7F0400B6,
			0x7F04020E
	};
	public static final int[] attrIdsLowerG1 = {
			0x7F0402C0,
			0x7F04038A,
			0x7F040407
	};
	/**
	 * Six 0x01-range ids and no app-range ids.
	 */
	public static final int[] attrIdsLowerH1 = {
			0x0101000E,
			0x010100D0,
			0x01010194,
			0x010101DE,
			0x010101DF,
			0x010101E0
	};
	/**
	 * Twenty-three entries: thirteen 0x01-range ids, then ten app-range ids, so 0x7F04000E is at
	 * index 13 and 0x7F04041B at index 22.
	 */
	public static final int[] attrIdsLowerI1 = {
			0x01010002,
			0x0101000E,
			0x010100D0,
			0x01010106,
			0x01010194,
			0x010101DE,
			0x010101DF,
			0x010101E1,
			0x010101E2,
			0x010101E3,
			0x010101E4,
			0x010101E5,
			0x0101026F,
			0x7F04000E,
			0x7F040022,
			0x7F040024,
			0x7F040034,
			0x7F0400E5,
			0x7F0401DD,
			0x7F0401DE,
			0x7F0402CD,
			0x7F040354,
			0x7F04041B
	};
	/**
	 * Nine entries: seven 0x01-range ids, including the consecutive run 0x0101012C to 0x01010131,
	 * then two app-range ids.
	 */
	public static final int[] attrIdsLowerJ1 = {
			0x010100AE,
			0x0101012C,
			0x0101012D,
			0x0101012E,
			0x0101012F,
			0x01010130,
			0x01010131,
			0x7F040310,
			0x7F040386
	};
	/**
	 * Six consecutive ids, so index i holds 0x7F0402A0 plus i.
	 */
	public static final int[] attrIdsLowerK1 = {
			0x7F0402A0,
			0x7F0402A1,
			0x7F0402A2,
			0x7F0402A3,
			0x7F0402A4,
			0x7F0402A5
	};
	public static final int[] attrIdsLowerL1 = {
			0x7F040037,
			0x7F040146,
			0x7F0402B5,
			0x7F0402B7,
			0x7F0402EA,
			0x7F040429
	};
	public static final int[] attrIdsLowerM1 = {
			0x7F0402CF,
			0x7F0402D2
	};
	/**
	 * Six app-range ids, from 0x7F04003A at index 0 to 0x7F040358 at index 5.
	 */
	public static final int[] attrIdsLowerN1 = {
			0x7F04003A,
			0x7F04010F,
			0x7F040217,
			0x7F0402A7,
			0x7F0402B6,
			0x7F040358
	};
	public static final int[] attrIdsLowerO1 = {
			0x7F040127,
			0x7F040219
	};
	public static final int[] attrIdsLowerP1 = {
			0x7F0403CE,
			0x7F0403CF,
			0x7F0403D0
	};
	public static final int[] attrIdsLowerQ1 = {
			0x010100B2,
			0x010101F8,
			0x7F04016B,
			0x7F04016C
	};
	/**
	 * Eleven entries: 0x010100D0 at index 0, then ten app-range ids, with the consecutive run
	 * 0x7F0402F9 to 0x7F0402FD at indexes 5 to 9.
	 */
	public static final int[] attrIdsLowerR1 = {
			0x010100D0,
			0x7F040133,
			0x7F04016A,
			0x7F040178,
			0x7F040215,
			0x7F0402F9,
			0x7F0402FA,
			0x7F0402FB,
			0x7F0402FC,
			0x7F0402FD,
			0x7F040326
	};
	public static final int[] attrIdsLowerS1 = {
			0x01010003,
			0x010101ED,
			0x7F04003C,
			0x7F0402CB
	};
	public static final int[] attrIdsLowerT1 = {
			0x010104EE,
			0x7F040000,
			0x7F040299,
			0x7F040434
	};
	public static final int[] attrIdsLowerU1 = {
			0x7F040375
	};
	public static final int[] attrIdsLowerV1 = {
			0x7F0402BD
	};
	public static final int[] attrIdsLowerW1 = {
			0x7F04012B
	};
	public static final int[] attrIdsLowerX1 = {
			0x7F0401BD
	};
	/**
	 * Eleven app-range ids, from 0x7F040050 at index 0 to 0x7F040297 at index 10.
	 */
	public static final int[] attrIdsLowerY1 = {
			0x7F040050,
			0x7F04015A,
			0x7F0401F4,
			0x7F0401F9,
			0x7F0401FA,
			0x7F0401FD,
			0x7F040209,
			0x7F04020A,
			0x7F04020B,
			0x7F040213,
			0x7F040297
	};
	public static final int[] attrIdsLowerZ1 = {
			0x7F0401C2,
			0x7F040298
	};
	/**
	 * Twenty-three entries: three 0x01-range ids, then twenty app-range ids, so 0x7F04015A is at
	 * index 3 and 0x7F04034F at index 22.
	 */
	public static final int[] attrIdsUpperA1 = {
			0x010100D4,
			0x010100DD,
			0x0101011F,
			0x7F04015A,
			0x7F0401C2,
			0x7F0401F4,
			0x7F0401F6,
			0x7F0401F8,
			0x7F0401F9,
			0x7F0401FA,
			0x7F0401FB,
			0x7F0401FE,
			0x7F0401FF,
			0x7F040200,
			0x7F040201,
			0x7F040202,
			0x7F040203,
			0x7F040204,
			0x7F040208,
			0x7F04020B,
			0x7F040297,
			0x7F04034C,
			0x7F04034F
	};
	public static final int[] attrIdsUpperB1 = {
			0x01010001,
			0x010100D0,
			0x7F04032C
	};
	public static final int[] attrIdsUpperC1 = {
			0x7F0400B3,
			0x7F0403CC
	};
	/**
	 * Twelve app-range ids; the last three, 0x7F04041C to 0x7F04041E, are consecutive.
	 */
	public static final int[] attrIdsUpperD1 = {
			0x7F040143,
			0x7F040144,
			0x7F040145,
			0x7F04025C,
			0x7F04028D,
			0x7F040294,
			0x7F0402BB,
			0x7F0402C5,
			0x7F0402D3,
			0x7F04041C,
			0x7F04041D,
			0x7F04041E
	};
	public static final int[] attrIdsUpperE1 = {
			0x01010176,
			0x010102C9,
			0x7F0402D6
	};
	public static final int[] attrIdsUpperF1 = {
			0x7F04037B
	};
	/**
	 * Thirty-six entries: sixteen 0x01-range ids at indexes 0 to 15, then twenty app-range ids
	 * starting with 0x7F04002D at index 16.
	 */
	public static final int[] attrIdsUpperG1 = {
			0x01010002,
			0x0101000D,
			0x0101000E,
			0x010100F2,
			0x010101E1,
			0x010101E6,
			0x010101E8,
			0x010101E9,
			0x010101EA,
			0x010101EB,
			0x010101EC,
			0x010101ED,
			0x010101EE,
			0x010102E3,
			0x0101055C,
			0x01010561,
			0x7F04002D,
			0x7F04002F,
			0x7F04012E,
			0x7F040131,
			0x7F04015D,
			0x7F04015F,
			0x7F0401B7,
			0x7F0401D6,
			0x7F0401DB,
			0x7F0401F3,
			0x7F04020C,
			0x7F040216,
			0x7F0402D4,
			0x7F0402F2,
			0x7F040344,
			0x7F040352,
			0x7F04035F,
			0x7F040392,
			0x7F040406,
			0x7F040447
	};
	/**
	 * Four entries, the same content as attrIdsUpperI1 in a separate array; 0x010100F2 at index 0
	 * matches index 0 of attrIdsLowerJ.
	 */
	public static final int[] attrIdsUpperH1 = {
			0x010100F2,
			0x01010129,
			0x0101012A,
			0x7F04002E
	};
	public static final int[] attrIdsUpperI1 = {
			0x010100F2,
			0x01010129,
			0x0101012A,
			0x7F04002E
	};
	public static final int[] attrIdsUpperJ1 = {
			0x010101E7,
			0x7F0401EC,
			0x7F0402D5
	};
	public static final int[] attrIdsUpperK1 = {
			0x0101011F,
			0x01010120,
			0x7F040291,
			0x7F040295
	};
	/**
	 * Sixteen app-range ids; indexes 4 to 12 hold the consecutive run 0x7F040304 to 0x7F04030C.
	 */
	public static final int[] attrIdsUpperL1 = {
			0x7F040090,
			0x7F040138,
			0x7F040154,
			0x7F040158,
			0x7F040304,
			0x7F040305,
			0x7F040306,
			0x7F040307,
			0x7F040308,
			0x7F040309,
			0x7F04030A,
			0x7F04030B,
			0x7F04030C,
			0x7F040342,
			0x7F0403A0,
			0x7F0403A1
	};
	/**
	 * Thirteen app-range ids, from 0x7F04010C at index 0 to 0x7F0403F4 at index 12.
	 */
	public static final int[] attrIdsUpperM1 = {
			0x7F04010C,
			0x7F04010D,
			0x7F04010E,
			0x7F040124,
			0x7F040125,
			0x7F040126,
			0x7F0401EF,
			0x7F0401F0,
			0x7F040302,
			0x7F040314,
			0x7F0403E8,
			0x7F0403EF,
			0x7F0403F4
	};
	public static final int[] attrIdsUpperN1 = {
			0x010100DC,
			0x0101031F,
			0x7F04023F,
			0x7F0402B6,
			0x7F04043E
	};
	public static final int[] attrIdsUpperO1 = {
			0x7F040395,
			0x7F040398,
			0x7F04039A,
			0x7F04039B,
			0x7F04039C,
			0x7F04039D,
			0x7F0403A7,
			0x7F0403A8,
			0x7F0403AD,
			0x7F0403AE
	};
	/**
	 * Fifteen app-range ids. 0x7F04039B to 0x7F04039D are at indexes 5 to 7 here and at indexes 3
	 * to 5 in attrIdsUpperO1.
	 */
	public static final int[] attrIdsUpperP1 = {
			0x7F040032,
			0x7F040328,
			0x7F040396,
			0x7F040397,
			0x7F040399,
			0x7F04039B,
			0x7F04039C,
			0x7F04039D,
			0x7F0403A2,
			0x7F0403A9,
			0x7F0403AA,
			0x7F0403AB,
			0x7F0403AC,
			0x7F0403AF,
			0x7F0403B0
	};
	public static final int[] attrIdsUpperQ1 = {
			0x7F04008C,
			0x7F04008D,
			0x7F04008E,
			0x7F040160,
			0x7F0401BC,
			0x7F040374
	};
	public static final int[] attrIdsUpperR1 = {
			0x7F040288
	};
	public static final int[] attrIdsUpperS1 = {
			0x7F04029D,
			0x7F04043B
	};
	public static final int[] attrIdsUpperT1 = {
			0x7F0402D8,
			0x7F0402DE
	};
	/**
	 * Twelve entries: three 0x01-range ids, then nine app-range ids, with the run 0x7F04018C to
	 * 0x7F040190 at indexes 3 to 7.
	 */
	public static final int[] attrIdsUpperU1 = {
			0x010100C4,
			0x010100EB,
			0x010100F1,
			0x7F04018C,
			0x7F04018D,
			0x7F04018E,
			0x7F04018F,
			0x7F040190,
			0x7F04021A,
			0x7F040327,
			0x7F040367,
			0x7F040372
	};
	public static final int[] attrIdsUpperV1 = {
			0x7F040432
	};
	public static final int[] attrIdsUpperW1 = {
			0x7F0401EE
	};
	public static final int[] attrIdsUpperX1 = {
			0x7F040060
	};
	/**
	 * Seventeen entries: four 0x01-range ids, then thirteen app-range ids ending with 0x7F04043F
	 * at index 16.
	 */
	public static final int[] attrIdsUpperY1 = {
			0x010100DA,
			0x0101011F,
			0x01010220,
			0x01010264,
			0x7F0400B8,
			0x7F0400DD,
			0x7F04012C,
			0x7F0401BB,
			0x7F0401DF,
			0x7F040216,
			0x7F040319,
			0x7F04031A,
			0x7F040335,
			0x7F040336,
			0x7F040387,
			0x7F040391,
			0x7F04043F
	};
	public static final int[] attrIdsUpperZ1 = {
			0x7F0401E5,
			0x7F0402CA,
			0x7F04032E,
			0x7F04033D,
			0x7F04033E,
			0x7F040340,
			0x7F040388
	};
	public static final int[] attrIdsLowerA2 = {
			0x7F040191
	};
	public static final int[] attrIdsLowerB2 = {
			0x010100F2,
			0x01010136,
			0x7F040028,
			0x7F04029A,
			0x7F040341,
			0x7F040359,
			0x7F040433
	};
	/**
	 * Ten app-range ids. 0x7F0400FD is absent, so index 5 holds 0x7F0400FE; attrIdsUpperV0 is a
	 * table that holds 0x7F0400FD.
	 */
	public static final int[] attrIdsLowerC2 = {
			0x7F0400F8,
			0x7F0400F9,
			0x7F0400FA,
			0x7F0400FB,
			0x7F0400FC,
			0x7F0400FE,
			0x7F0400FF,
			0x7F040100,
			0x7F040101,
			0x7F040102
	};
	/**
	 * Eleven app-range ids; indexes 0 to 6 hold the consecutive run 0x7F0400EC to 0x7F0400F2.
	 */
	public static final int[] attrIdsLowerD2 = {
			0x7F0400EC,
			0x7F0400ED,
			0x7F0400EE,
			0x7F0400EF,
			0x7F0400F0,
			0x7F0400F1,
			0x7F0400F2,
			0x7F04034C,
			0x7F04034F,
			0x7F040384,
			0x7F040385
	};
	public static final int[] attrIdsLowerE2 = {
			0x7F04007F,
			0x7F0400D8,
			0x7F040330
	};
	/**
	 * Twenty-two entries: five 0x01-range ids, then seventeen app-range ids starting with
	 * 0x7F0401C0 at index 5.
	 */
	public static final int[] attrIdsLowerF2 = {
			0x0101000E,
			0x01010024,
			0x01010146,
			0x010102DE,
			0x010102DF,
			0x7F0401C0,
			0x7F0401C1,
			0x7F040211,
			0x7F040212,
			0x7F0403F5,
			0x7F0403F6,
			0x7F0403F7,
			0x7F0403F8,
			0x7F0403F9,
			0x7F0403FD,
			0x7F0403FE,
			0x7F0403FF,
			0x7F040403,
			0x7F040420,
			0x7F040421,
			0x7F040422,
			0x7F040424
	};
	public static final int[] attrIdsLowerG2 = {
			0x7F040363,
			0x7F040364,
			0x7F040365
	};
	public static final int[] attrIdsLowerH2 = {
			0x0101011F,
			0x7F040023,
			0x7F040038,
			0x7F04004D,
			0x7F040050,
			0x7F040051,
			0x7F04015A,
			0x7F04028E
	};
	public static final int[] attrIdsLowerI2 = {
			0x010100B2,
			0x01010176,
			0x0101017B,
			0x01010262,
			0x7F040300
	};
	public static final int[] attrIdsLowerJ2 = {
			0x7F040315,
			0x7F04033A,
			0x7F04033B
	};
	/**
	 * Seven entries. The run 0x7F04036B to 0x7F04036E is at indexes 3 to 6 here and at indexes 1
	 * to 4 in attrIdsLowerL2.
	 */
	public static final int[] attrIdsLowerK2 = {
			0x7F0400B2,
			0x7F040192,
			0x7F040193,
			0x7F04036B,
			0x7F04036C,
			0x7F04036D,
			0x7F04036E
	};
	public static final int[] attrIdsLowerL2 = {
			0x7F0402F4,
			0x7F04036B,
			0x7F04036C,
			0x7F04036D,
			0x7F04036E
	};
	public static final int[] attrIdsLowerM2 = {
			0x010100D0,
			0x7F0400E3
	};
	public static final int[] attrIdsLowerN2 = {
			0x0101011C,
			0x01010194,
			0x01010195,
			0x01010196,
			0x0101030C,
			0x0101030D
	};
	public static final int[] attrIdsLowerO2 = {
			0x01010199
	};
	public static final int[] attrIdsLowerP2 = {
			0x7F04012D
	};
	/**
	 * Fourteen entries: three 0x01-range ids, then eleven app-range ids ending with 0x7F040427 at
	 * index 13.
	 */
	public static final int[] attrIdsLowerQ2 = {
			0x01010124,
			0x01010125,
			0x01010142,
			0x7F04035A,
			0x7F04036F,
			0x7F04039E,
			0x7F04039F,
			0x7F0403A4,
			0x7F0403FA,
			0x7F0403FB,
			0x7F0403FC,
			0x7F04041F,
			0x7F040426,
			0x7F040427
	};
	public static final int[] attrIdsLowerR2 = {
			0x7F040436
	};
	/**
	 * Ten entries, the same content as attrIdsLowerT2 in a separate array.
	 */
	public static final int[] attrIdsLowerS2 = {
			0x010101EF,
			0x010101F0,
			0x010101F1,
			0x0101036B,
			0x0101036C,
			0x7F04013C,
			0x7F040393,
			0x7F040394,
			0x7F0403A5,
			0x7F0403A6
	};
	public static final int[] attrIdsLowerT2 = {
			0x010101EF,
			0x010101F0,
			0x010101F1,
			0x0101036B,
			0x0101036C,
			0x7F04013C,
			0x7F040393,
			0x7F040394,
			0x7F0403A5,
			0x7F0403A6
	};
	public static final int[] attrIdsLowerU2 = {
			0x01010002,
			0x010100F2,
			0x0101014F
	};
	/**
	 * Twenty-six app-range ids. Index i holds 0x7F0403B1 plus i up to index 22; 0x7F0403C8 is
	 * absent, so index 23 holds 0x7F0403C9, not 0x7F0403C8.
	 */
	public static final int[] attrIdsLowerV2 = {
			0x7F0403B1,
			0x7F0403B2,
			0x7F0403B3,
			0x7F0403B4,
			0x7F0403B5,
			0x7F0403B6,
			0x7F0403B7,
			0x7F0403B8,
			0x7F0403B9,
			0x7F0403BA,
			0x7F0403BB,
			0x7F0403BC,
			0x7F0403BD,
			0x7F0403BE,
			0x7F0403BF,
			0x7F0403C0,
			0x7F0403C1,
			0x7F0403C2,
			0x7F0403C3,
			0x7F0403C4,
			0x7F0403C5,
			0x7F0403C6,
			0x7F0403C7,
			0x7F0403C9,
			0x7F0403CA,
			0x7F0403CB
	};
	/**
	 * Sixteen entries: twelve 0x01-range ids, then four app-range ids at indexes 12 to 15.
	 */
	public static final int[] attrIdsLowerW2 = {
			0x01010095,
			0x01010096,
			0x01010097,
			0x01010098,
			0x0101009A,
			0x0101009B,
			0x01010161,
			0x01010162,
			0x01010163,
			0x01010164,
			0x010103AC,
			0x01010585,
			0x7F0401AB,
			0x7F0401B4,
			0x7F0403D1,
			0x7F0403EE
	};
	public static final int[] attrIdsLowerX2 = {
			0x7F0403EC
	};
	/**
	 * Sixty-five entries: five 0x01-range ids, then sixty app-range ids, so 0x7F04006A is at index
	 * 5 and 0x7F040390 at index 64.
	 */
	public static final int[] attrIdsLowerY2 = {
			0x0101000E,
			0x0101009A,
			0x0101011F,
			0x0101013F,
			0x01010150,
			0x7F04006A,
			0x7F04006B,
			0x7F04006C,
			0x7F04006D,
			0x7F04006E,
			0x7F04006F,
			0x7F040070,
			0x7F040071,
			0x7F040072,
			0x7F040073,
			0x7F040074,
			0x7F040105,
			0x7F040106,
			0x7F040107,
			0x7F040108,
			0x7F040109,
			0x7F04010A,
			0x7F040161,
			0x7F040162,
			0x7F040163,
			0x7F040164,
			0x7F040165,
			0x7F040166,
			0x7F04016D,
			0x7F04016E,
			0x7F04016F,
			0x7F040170,
			0x7F040171,
			0x7F040172,
			0x7F040173,
			0x7F04017B,
			0x7F0401C4,
			0x7F0401C5,
			0x7F0401C6,
			0x7F0401C7,
			0x7F0401CE,
			0x7F0401CF,
			0x7F0401D0,
			0x7F0401D1,
			0x7F0402E5,
			0x7F0402E6,
			0x7F0402E7,
			0x7F0402E8,
			0x7F0402E9,
			0x7F0402F5,
			0x7F0402F6,
			0x7F0402F7,
			0x7F04030D,
			0x7F04030E,
			0x7F04030F,
			0x7F04034C,
			0x7F04034F,
			0x7F040376,
			0x7F040377,
			0x7F040378,
			0x7F040379,
			0x7F04037A,
			0x7F04038E,
			0x7F04038F,
			0x7F040390
	};
	public static final int[] attrIdsLowerZ2 = {
			0x01010034,
			0x7F040167,
			0x7F040168
	};
	/**
	 * Thirty entries: two 0x01-range ids, then twenty-eight app-range ids ending with the
	 * consecutive run 0x7F04040B to 0x7F040412 at indexes 22 to 29.
	 */
	public static final int[] attrIdsUpperA2 = {
			0x010100AF,
			0x01010140,
			0x7F04007C,
			0x7F0400C0,
			0x7F0400C1,
			0x7F0400E6,
			0x7F0400E7,
			0x7F0400E8,
			0x7F0400E9,
			0x7F0400EA,
			0x7F0400EB,
			0x7F04026F,
			0x7F040270,
			0x7F04028F,
			0x7F040297,
			0x7F0402BE,
			0x7F0402BF,
			0x7F040300,
			0x7F040389,
			0x7F04038B,
			0x7F04038C,
			0x7F040406,
			0x7F04040B,
			0x7F04040C,
			0x7F04040D,
			0x7F04040E,
			0x7F04040F,
			0x7F040410,
			0x7F040411,
			0x7F040412
	};
	/**
	 * Seven entries: six 0x01-range ids, then 0x7F040050 as the last entry at index 6.
	 */
	public static final int[] attrIdsUpperB2 = {
			0x01010034,
			0x010100D5,
			0x010100F6,
			0x0101013F,
			0x01010140,
			0x0101014F,
			0x7F040050
	};
	/**
	 * Eleven 0x01-range ids and no app-range ids; indexes 0 to 8 hold the consecutive run
	 * 0x01010320 to 0x01010328.
	 */
	public static final int[] attrIdsUpperC2 = {
			0x01010320,
			0x01010321,
			0x01010322,
			0x01010323,
			0x01010324,
			0x01010325,
			0x01010326,
			0x01010327,
			0x01010328,
			0x010103FA,
			0x01010440
	};
	/**
	 * Eleven entries: 0x010100D0 at index 0, then ten app-range ids ending with 0x7F04042A at
	 * index 10.
	 */
	public static final int[] attrIdsUpperD2 = {
			0x010100D0,
			0x7F040046,
			0x7F0400DF,
			0x7F0400E0,
			0x7F040155,
			0x7F040219,
			0x7F0402B3,
			0x7F0402EA,
			0x7F040373,
			0x7F040428,
			0x7F04042A
	};
	/**
	 * Five entries; 0x7F0400E3 at index 0 is also at index 1 in attrIdsLowerM2, followed by the
	 * consecutive run 0x7F040322 to 0x7F040325.
	 */
	public static final int[] attrIdsUpperE2 = {
			0x7F0400E3,
			0x7F040322,
			0x7F040323,
			0x7F040324,
			0x7F040325
	};
	public static final int[] attrIdsUpperF2 = {
			0x01010000,
			0x010100DA,
			0x7F0402DA,
			0x7F0402DD,
			0x7F0403F1
	};
	public static final int[] attrIdsUpperG2 = {
			0x010100D4,
			0x7F040050,
			0x7F040051
	};
	public static final int[] attrIdsUpperH2 = {
			0x010100C4
	};
	/**
	 * Three 0x01-range ids; 0x010100D0 at index 0 also opens attrIdsUpperD2 and attrIdsUpperB1 is
	 * the table that has it at index 1.
	 */
	public static final int[] attrIdsUpperI2 = {
			0x010100D0,
			0x010100F2,
			0x010100F3
	};
}
