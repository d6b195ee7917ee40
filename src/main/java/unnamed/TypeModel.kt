package unnamed

import java.util.Objects
import java.util.concurrent.ConcurrentHashMap

// Markers: a type, a list of type arguments, a rigid type, a simple type, a captured type, a type
// constructor and a captured type's constructor.
interface su2

interface xf5

interface qg4 : su2, xf5

interface tv4 : qg4

interface dc0 : tv4

interface eg5

interface hf3 : eg5

enum class fo5 { INVARIANT, IN, OUT }

enum class oh5 { INV, IN, OUT }

enum class xb0 { FOR_SUBTYPING, FOR_INCORPORATION, FROM_EXPRESSION }

enum class we1 { RECURSIVE_TYPE_ALIAS, INTERSECTION_OF_ERROR_TYPES }

data class h91(val x: String) {
    companion object {
        fun g(x: String): h91 = h91(x)
    }
}

// A declaration. A plain av0 is a class.
open class av0(val name: h91)

// A type parameter. It is its own key in alias mappings.
class ah5(name: h91, val variance: fo5, val upperBound: ou2) : av0(name) {
    fun a(): ah5 = this

    fun C(): fo5 = variance
}

// A type alias, with its own type constructor in g0.
class c21(name: h91, parameters: List<ah5>, private val underlying: ou2) : av0(name) {
    @JvmField
    val g0 = dg5(this, parameters, emptyList())

    fun i1(): ou2 = underlying
}

// A null declaration with no supertypes is an error type's constructor; with two or more, an
// intersection's.
open class dg5(private val descriptor: av0?, val parameters: List<ah5>, val supertypes: Collection<nk5>) : eg5 {
    fun a(): av0? = descriptor

    override fun toString(): String = descriptor?.name?.x ?: supertypes.joinToString(" & ", "{", "}")
}

// A captured type's constructor: the projected type is its one supertype.
class ac0(@JvmField val x: eh5) : dg5(null, emptyList(), listOf(x.b().b0())), hf3

// A type argument: a() its variance, b() its type, c() true for a star projection.
interface eh5 {
    fun a(): fo5

    fun b(): ou2

    fun c(): Boolean
}

data class q15(val type: ou2, val variance: fo5) : eh5 {
    override fun a(): fo5 = variance

    override fun b(): ou2 = type

    override fun c(): Boolean = false
}

class rf(arguments: List<eh5>) : ArrayList<eh5>(arguments), xf5

abstract class ou2 : su2 {
    abstract fun F(): dg5

    abstract fun x(): List<eh5>

    abstract fun K(): Boolean

    abstract fun z(): yf5

    abstract fun b0(): nk5

    val annotations: ia
        get() = ma.a(z())
}

abstract class nk5 : ou2() {
    override fun b0(): nk5 = this
}

// A simple type: constructor, arguments, nullability, attributes and the alias it abbreviates.
open class rv4(
    val constructor: dg5,
    val arguments: List<eh5>,
    val nullable: Boolean,
    val attributes: yf5,
    val abbreviation: rv4? = null,
) : nk5(), tv4 {
    override fun F(): dg5 = constructor

    override fun x(): List<eh5> = arguments

    override fun K(): Boolean = nullable

    override fun z(): yf5 = attributes

    override fun equals(other: Any?): Boolean =
        other is rv4 && other.javaClass == javaClass && other.constructor == constructor &&
            other.arguments == arguments && other.nullable == nullable

    override fun hashCode(): Int = Objects.hash(constructor, arguments, nullable)

    override fun toString(): String =
        constructor.toString() +
            (if (arguments.isEmpty()) "" else arguments.joinToString(", ", "<", ">") {
                if (it.c()) "*" else mapOf(fo5.IN to "in ", fo5.OUT to "out ")[it.a()].orEmpty() + it.b()
            }) + (if (nullable) "?" else "")
}

// A definitely-not-null type; y is the original.
class lg3(@JvmField val y: rv4) : rv4(y.constructor, y.arguments, false, y.attributes)

class yb0(val status: xb0, constructor: ac0, nullable: Boolean) :
    rv4(constructor, emptyList(), nullable, h65.b(emptyList())), dc0

class ue1(val kind: we1, val text: String) :
    rv4(
        object : dg5(null, emptyList(), emptyList()) {
            override fun toString(): String = "[$kind: $text]"
        },
        emptyList(),
        false,
        h65.b(emptyList()),
    )

// A flexible type from the lower bound y to upper; it answers from its lower bound.
class yr1(@JvmField val y: rv4, val upper: rv4) : nk5() {
    override fun F(): dg5 = y.F()

    override fun x(): List<eh5> = y.x()

    override fun K(): Boolean = y.K()

    override fun z(): yf5 = y.z()

    override fun toString(): String = "($y..$upper)"
}

// One alias expansion: the alias y, its arguments X and the map Y from parameter to argument.
class wq4(private val parent: wq4?, @JvmField val y: c21, @JvmField val X: List<*>, @JvmField val Y: Map<*, *>) {
    fun f(alias: c21): Boolean = y == alias || parent?.f(alias) == true
}

class x9(private val fqName: String) {
    fun f(): String = fqName
}

open class ia(private val items: List<x9>) : Iterable<x9> {
    override fun iterator(): Iterator<x9> = items.iterator()

    fun isEmpty(): Boolean = items.isEmpty()
}

class ka(parts: Array<ia>) : ia(parts.flatMap { it })

// The annotations attribute.
class la(@JvmField val a: ia)

// Attributes, one slot per registered attribute kind.
class yf5(@JvmField val x: Array<la?>) {
    fun isEmpty(): Boolean = x.all { it == null }

    companion object y {
        @JvmField
        val y = ConcurrentHashMap<Class<*>, Int>(mapOf(la::class.java to 0))
    }
}

object h65 {
    fun b(entries: List<la>): yf5 =
        yf5(arrayOfNulls<la>(yf5.y.y.size).also { slots -> entries.forEach { slots[yf5.y.y.getValue(it.javaClass)] = it } })
}

object ma {
    fun a(attributes: yf5): ia = attributes.x[yf5.y.y.getValue(la::class.java)]?.a ?: ia(emptyList())
}
