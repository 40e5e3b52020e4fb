package com.ixretro.common;

public class Global {
	/**
	 * VERCODE_URL must serve JSON with a numeric "currentversion" field, which
	 * Utils.getRemoteVerCode reads.
	 */
	public final static String APP_FB_ID = "YOUR_FACEBOOK_APP_ID";
	public final static String AppName = "Easy Answer (Linear, Quadratic Equation)";
	public final static String APP_WECHAT_ID = "YOUR_WECHAT_APP_ID";
	public final static String VERCODE_URL = "http://www.mathapp.example/mathlink/mathconfigandroid.txt";
	
	/**
	 * Top-level feature ids. The main features use 0 and up, while the settings and news items use
	 * negative values.
	 */
	public static final int OM_FEATUREITEM_SETTINGS = -1;
	public static final int OM_FEATUREITEM_NEWS = -2;
	public static final int OM_FEATUREITEM_CALCULATOR = 0;
	public static final int OM_FEATUREITEM_MATH_X = 1;
	public static final int OM_FEATUREITEM_MATH_X2 = 2;
	public static final int OM_FEATUREITEM_MATH_XY = 3;
	public static final int OM_FEATUREITEM_MATH_XYZ = 4;
	public static final int OM_FEATUREITEM_MATH_TRIANGLE = 5;
	public static final int OM_FEATUREITEM_PHY_DENSITY = 6;
	public static final int OM_FEATUREITEM_PHY_MV = 7;
	public static final int OM_FEATUREITEM_CHEM_ELEMENTS = 8;
	
	/**
	 * Grouped ids. Each group id is a multiple of 1000 and its items follow it, e.g. 1001 to 1010
	 * under 1000.
	 */
	public static final int OM_FeatureItem_Geometry = 1000;
	public static final int OM_Geometry_PointToLine = 1001;  				// Point To Line 点在线上
	public static final int OM_Geometry_ParallelLineToLine = 1002; 		// Parallel line to line 两平行线段
	public static final int OM_Geometry_IntersectionLineAndCurve = 1003;   // Intersecting line and curves 线与线的交点计算
	public static final int OM_Geometry_IntersectionLineandCircle = 1004;  // Intersecting line and circle 圆与线的交点计算
	
	public static final int OM_Geometry_TangentToCircle = 1005;			// Tangent to Circle 切圆
	public static final int OM_Geometry_LineForTwoPoints = 1006;		// Line for 2 points 两点成线
	public static final int OM_Geometry_TwoImaginaryNumbers = 1007;		// Two Imaginary Numbers 两个复数跟
	public static final int OM_Geometry_PerpendicularLine = 1008;		// Perpendicular line 垂直线段
	public static final int OM_Geometry_MaxMinPoints = 1009;			// Max and Min points 最大最小拐点
	public static final int OM_Geometry_TangenetTwoCircles = 1010;		// Tangent two circles 两圆相切线段
	
	public static final int OM_FeatureItem_Polygon = 2000;				// Polygon 计算定律 
	public static final int OM_Polygon_Triangle_abc = 2001; 			// Triangle abc Law 已知三个边abc
	public static final int OM_Polygon_Triangle_abC = 2002; 			// Triangle abC Law 已知两个边ab和夹角C
	public static final int OM_Polygon_Triangle_bCA = 2003; 			// Triangle bCA Law 已知两个边bC和夹角A
	public static final int OM_Polygon_Triangle_acA = 2004; 			// Triangle acA Law 已知两个边ac和夹角A
	public static final int OM_Polygon_Circle = 2005;					// Circle 圆
	public static final int OM_Polygon_AnnulusShape = 2006;				// Annulus Shape 圆环
	public static final int OM_Polygon_SquareShape = 2007;				// Square Shape 正方形
	public static final int OM_Polygon_RegularHexagon = 2008;			// Regular Hexagon 正六边形
	public static final int OM_Polygon_Polygon_NSides = 2009;			// Polygon 有N边的形
	
	public static final int OM_FeatureItem_Sequence = 3000;
	public static final int OM_Sequence_Arithmetic_An = 3001; 			// Arithmetic Sequence An 已知前n项, 项差, 求第n项
	public static final int OM_Sequence_Arithmetic_k = 3002; 			// Arithmetic Sequence sum terms K
	public static final int OM_Sequence_formula = 3003; 				// Sequence formula
	public static final int OM_Sequence_Geometric_An = 3004; 			// Geometric Sequence An
	public static final int OM_Sequence_Geometric_k = 3005; 			// Geometric Sequence sum terms K
	
	/**
	 * Key codes are unique within 0 to 38, and only Key_EMPTY is 0.
	 */
	public final static int Key_EMPTY = 0;
	/**
	 * Digit keys are consecutive, so a digit is its key minus Key_0, e.g. Key_7 - Key_0 = 27 - 20
	 * = 7.
	 */
	public final static int Key_0 = 20;
	public final static int Key_1 = 21;
	public final static int Key_2 = 22;
	public final static int Key_3 = 23;
	public final static int Key_4 = 24;
	public final static int Key_5 = 25;
	public final static int Key_6 = 26;
	public final static int Key_7 = 27;
	public final static int Key_8 = 28;
	public final static int Key_9 = 29;
	public final static int Key_dot = 30;
	public final static int Key_equal = 31;
	public final static int Key_back = 32;
	public final static int Key_divide = 33;
	public final static int Key_multiple = 34;
	public final static int Key_minus = 35;
	public final static int Key_plus = 36;
	public final static int Key_INV = 37;
	public final static int Key_DegreeLabel = 38;
	/**
	 * Function and variable keys take 2 to 19, between Key_AC and the digits.
	 */
	public final static int Key_X2 = 2;
	public final static int Key_X = 3;
	public final static int Key_Y = 4;
	public final static int Key_Z = 5;
	public final static int Key_RAD = 6;
	public final static int Key_DEG = 7;
	public final static int Key_XPowerY = 8;
	public final static int Key_SquareRoot = 9;
	public final static int Key_leftP = 10;
	public final static int Key_logtwo = 11;
	public final static int Key_rightP = 12;
	public final static int Key_loge = 13;
	public final static int Key_sin = 14;
	public final static int Key_cos = 15;
	public final static int Key_tan = 16;
	public final static int Key_arcsin = 17;
	public final static int Key_arccos = 18;
	public final static int Key_arctan = 19;
	public final static int Key_AC = 1;
	
	// -- Item Type
	public final static int ITEM_TYPE_TITLE = 1;
	/**
	 * Row types for lists that mix title rows and content rows.
	 */
	public final static int ITEM_TYPE_CONTENT = 2;
}
