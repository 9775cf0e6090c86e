package constraints

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.AttributeSet

/** One part of a constraint (layout, property set, transform, motion): its attributes by name. */
open class AttrGroup {
    val values = HashMap<String, String?>()

    fun fillFromAttributes(context: Context, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) values[attrs.getAttributeName(i)] = attrs.getAttributeValue(i)
    }
}

class LayoutGroup : AttrGroup() {
    var isGuideline = false
    var helperType = 0
}

/** One Constraint (or ConstraintOverride) of a set, for the view [viewId]. */
class ConstraintEntry(val override: Boolean) {
    /**
     * Stays -1 until an id is read; createConstraint leaves -1 when the tag has none.
     */
    var viewId = -1
    val layout = LayoutGroup()
    val propertySet = AttrGroup()
    val transform = AttrGroup()
    val motion = AttrGroup()
    val customAttributes = HashMap<String, String?>()
}

class ConstraintSetData {
    /**
     * A HashMap gives one entry per view id, in no set order.
     */
    val constraints = HashMap<Int, ConstraintEntry>()

    companion object {
        /** A constraint for the view its id attribute names, with the tag's attributes as its layout. */
        fun createConstraint(context: Context, attrs: AttributeSet, override: Boolean) =
            ConstraintEntry(override).apply {
                viewId = attrs.getIdAttributeResourceValue(-1)
                // Every attribute of the tag lands in layout, including the id itself.
                layout.fillFromAttributes(context, attrs)
            }
    }
}

object ConstraintAttributes {
    /** Reads a CustomAttribute or CustomMethod tag: its name and its value. */
    fun parseInto(context: Context, parser: XmlResourceParser, into: HashMap<String, String?>) {
        var name: String? = null
        var value: String? = null
        for (i in 0 until parser.attributeCount) {
            // Any other attribute counts as the value; if several appear, the last one wins.
            when (parser.getAttributeName(i)) {
                "attributeName", "methodName" -> name = parser.getAttributeValue(i)
                else -> value = parser.getAttributeValue(i)
            }
        }
        // A tag with no attributeName or methodName adds nothing.
        if (name != null) into[name] = value
    }
}
