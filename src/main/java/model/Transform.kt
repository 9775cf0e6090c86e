package model

/** A pivot: [value] dp, or when [percent] that share of the view's size. */
class PivotValue(val value: Float, val percent: Boolean)

/**
 * JvmField, so Java reads pivotX and pivotY as plain fields.
 */
class Transform(@JvmField val pivotX: PivotValue, @JvmField val pivotY: PivotValue)
