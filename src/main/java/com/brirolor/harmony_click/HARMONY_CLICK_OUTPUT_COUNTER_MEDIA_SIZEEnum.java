/*
 * Declares integer codes that name output media sizes for the click counters, plus a version
 * string, as interface constants that any class can read by qualified name or inherit by
 * implementing the interface. The interface has no methods, and each field is implicitly public,
 * static and final. Each value is a compile-time constant that the compiler copies into every
 * class reading it, so a changed value takes effect there only after those classes are recompiled.
 * The named sizes run without gaps from 1 to 109, with -2 for unspecified and 200 for other.
 */
package com.brirolor.harmony_click;

/**
 * Implementing this interface brings every constant into scope by simple name. A class that
 * implements this and another interface of the package inherits two fields named
 * HARMONY_CLICK_COUNTER_VERSION, so that name must then be qualified or the reference will not
 * compile.
 */
public interface HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZEEnum
{
	/**
	 * Version string, also "1.00" in each sibling type here. It is a String, so compare it with
	 * equals when the other side is built at run time rather than taken from a literal.
	 */
	public static final String HARMONY_CLICK_COUNTER_VERSION								="1.00";
	/**
	 * -2 marks an unspecified size. Neither -1 nor 0 is a code, so an int field left at its
	 * default of zero matches no size.
	 */
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_UNSPECIFIED =-2;
	/**
	 * Named sizes start at 1 and rise by one per constant up to 109, each value used once. A size
	 * code can therefore index an array of 110 slots, with slot 0 unused.
	 */
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_LARGE =1;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_SMALL =2;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_LETTER =3;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_LETTERROTATED =4;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_LETTERGOV =5;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_LETTERPLUS =6;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_LETTERSEFEXTRA =7;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_LEGAL =8;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_LEGAL13 =9;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_LEGALEXTRA =10;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_LEGALROTATED =11;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_TABLOID =12;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_TABLOIDPLUS =13;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_TABLOIDW =14;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_3x5 =15;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_4x6 =16;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_5x7 =17;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_5x8 =18;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_8x10 =19;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_9x11 =20;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_9x12 =21;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_9x14 =22;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_11x14 =23;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_12x18 =24;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_12POINT6x18 =25;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_13x19 =26;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_13x18 =27;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_17x22 =28;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_18x24 =29;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_22x34 =30;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_24x36 =31;
	/**
	 * This separator is an uppercase X, as in the 44X36 constant, while the other dimension names
	 * use a lowercase x. Identifiers are case-sensitive, so a reference must match this exact
	 * spelling.
	 */
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_30X24 =32;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_30x42 =33;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_34x44 =34;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_36x48 =35;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_40x56 =36;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_42x54 =37;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_44X36 =38;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_44x62 =39;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_47x67 =40;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_52x73 =41;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_54x76 =42;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_AUSTRALIANFOOLSCAP =43;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_STATEMENT =44;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_FOLIO =45;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_EXECUTIVE =46;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_EXECUTIVEROTATED =47;
	/**
	 * Names beginning with A take 48 to 67, with rotated, plus, wide, tab and SEFEXTRA variants
	 * placed among the base sizes. The range 48..67 selects every A name, but the base sizes alone
	 * are not contiguous (A1 is 49, A2 is 52).
	 */
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A0 =48;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A1 =49;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A1ROTATED =50;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A1SEFEXTRA =51;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A2 =52;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A2ROTATED =53;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A2SEFEXTRA =54;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A2W =55;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A3 =56;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A3PLUS =57;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A3ROTATED =58;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A3SEFEXTRA =59;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A3W =60;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A4 =61;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A4PLUS =62;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A4ROTATED =63;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A4SEFEXTRA =64;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A4TAB =65;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A5 =66;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_A6 =67;
	/**
	 * Names beginning with B take 68 to 81, with the board and rotated variants placed between the
	 * base sizes.
	 */
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_B0 =68;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_B1 =69;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_B1BOARD =70;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_B1BOARDROTATED =71;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_B1ROTATED =72;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_B2 =73;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_B2ROTATED =74;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_B3 =75;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_B3ROTATED =76;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_B4 =77;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_B4ROTATED =78;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_B5 =79;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_B5ROTATED =80;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_B6 =81;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_DOCUPAC =82;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_DOUBLEPOSTCARD =83;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_DOUBLEPOSTCARDROTATED =84;
	/**
	 * Envelope names take 85 to 95 in one run.
	 */
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_ENV10 =85;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_ENVC0 =86;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_ENVC1 =87;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_ENVC2 =88;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_ENVC3 =89;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_ENVC4 =90;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_ENVC5 =91;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_ENVC6 =92;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_ENVCHOU3 =93;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_ENVDL =94;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_ENVMONARCH =95;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_F4 =96;
	/**
	 * Names beginning with ISOB take 97 to 102 in one run.
	 */
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_ISOB0 =97;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_ISOB1 =98;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_ISOB2 =99;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_ISOB3 =100;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_ISOB4 =101;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_ISOB5 =102;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_KAKUGATAU2 =103;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_POSTCARD =104;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_POSTCARDJ =105;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_QUADPOSTCARD =106;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_YOUKEI1 =107;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_YOUKEI3 =108;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_YOUKEI4 =109;
	/**
	 * The code for a size outside the named list, 200, sits far past 109, leaving 110 to 199
	 * unused. A test such as code >= 1 && code <= 109 accepts every named size but rejects this
	 * one, so OTHER has to be checked separately.
	 */
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZE_OTHER =200;
} /* End of INterface - HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZEEnum - Interface */
