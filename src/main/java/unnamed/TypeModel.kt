package unnamed

import java.util.Objects
import java.util.concurrent.ConcurrentHashMap

// Markers: a type, a list of type arguments, a rigid type, a simple type, a captured type, a type
// constructor and a captured type's constructor.
interface TypeMarker

interface TypeArgumentListMarker

interface RigidTypeMarker : TypeMarker, TypeArgumentListMarker

interface SimpleTypeMarker : RigidTypeMarker

interface CapturedTypeMarker : SimpleTypeMarker

interface TypeConstructorMarker

interface CapturedTypeConstructorMarker : TypeConstructorMarker

enum class Variance { INVARIANT, IN, OUT }

enum class TypeVariance { INV, IN, OUT }

enum class CaptureStatus { FOR_SUBTYPING, FOR_INCORPORATION, FROM_EXPRESSION }

enum class ErrorTypeKind { RECURSIVE_TYPE_ALIAS, INTERSECTION_OF_ERROR_TYPES }

data class Name(val x: String) {
    companion object {
        fun of(x: String): Name = Name(x)
    }
}

// A declaration. A plain Declaration is a class.
open class Declaration(val name: Name)

// A type parameter. It is its own key in alias mappings.
class TypeParameter(name: Name, val variance: Variance, val upperBound: KotlinType) : Declaration(name) {
    fun a(): TypeParameter = this

    fun C(): Variance = variance
}

// A type alias, with its own type constructor in g0.
class TypeAlias(name: Name, parameters: List<TypeParameter>, private val underlying: KotlinType) : Declaration(name) {
    @JvmField
    val g0 = TypeConstructor(this, parameters, emptyList())

    fun i1(): KotlinType = underlying
}

// A null declaration with no supertypes is an error type's constructor; with two or more, an
// intersection's.
open class TypeConstructor(private val descriptor: Declaration?, val parameters: List<TypeParameter>, val supertypes: Collection<UnwrappedType>) : TypeConstructorMarker {
    fun a(): Declaration? = descriptor

    override fun toString(): String = descriptor?.name?.x ?: supertypes.joinToString(" & ", "{", "}")
}

// A captured type's constructor: the projected type is its one supertype.
class CapturedTypeConstructor(@JvmField val x: TypeProjection) : TypeConstructor(null, emptyList(), listOf(x.b().b0())), CapturedTypeConstructorMarker

// A type argument: a() its variance, b() its type, c() true for a star projection.
interface TypeProjection {
    fun a(): Variance

    fun b(): KotlinType

    fun c(): Boolean
}

data class TypeProjectionImpl(val type: KotlinType, val variance: Variance) : TypeProjection {
    override fun a(): Variance = variance

    override fun b(): KotlinType = type

    override fun c(): Boolean = false
}

class TypeArgumentList(arguments: List<TypeProjection>) : ArrayList<TypeProjection>(arguments), TypeArgumentListMarker

abstract class KotlinType : TypeMarker {
    abstract fun F(): TypeConstructor

    abstract fun x(): List<TypeProjection>

    abstract fun K(): Boolean

    abstract fun z(): TypeAttributes

    abstract fun b0(): UnwrappedType

    val annotations: Annotations
        get() = AttributeAnnotations.annotationsOf(z())
}

abstract class UnwrappedType : KotlinType() {
    override fun b0(): UnwrappedType = this
}

// A simple type: constructor, arguments, nullability, attributes and the alias it abbreviates.
open class SimpleType(
    val constructor: TypeConstructor,
    val arguments: List<TypeProjection>,
    val nullable: Boolean,
    val attributes: TypeAttributes,
    val abbreviation: SimpleType? = null,
) : UnwrappedType(), SimpleTypeMarker {
    override fun F(): TypeConstructor = constructor

    override fun x(): List<TypeProjection> = arguments

    override fun K(): Boolean = nullable

    override fun z(): TypeAttributes = attributes

    override fun equals(other: Any?): Boolean =
        other is SimpleType && other.javaClass == javaClass && other.constructor == constructor &&
            other.arguments == arguments && other.nullable == nullable

    override fun hashCode(): Int = Objects.hash(constructor, arguments, nullable)

    override fun toString(): String =
        constructor.toString() +
            (if (arguments.isEmpty()) "" else arguments.joinToString(", ", "<", ">") {
                if (it.c()) "*" else mapOf(Variance.IN to "in ", Variance.OUT to "out ")[it.a()].orEmpty() + it.b()
            }) + (if (nullable) "?" else "")
}

// A definitely-not-null type; y is the original.
class DefinitelyNotNullType(@JvmField val y: SimpleType) : SimpleType(y.constructor, y.arguments, false, y.attributes)

class CapturedType(val status: CaptureStatus, constructor: CapturedTypeConstructor, nullable: Boolean) :
    SimpleType(constructor, emptyList(), nullable, TypeAttributesFactory.create(emptyList())), CapturedTypeMarker

class ErrorType(val kind: ErrorTypeKind, val text: String) :
    SimpleType(
        object : TypeConstructor(null, emptyList(), emptyList()) {
            override fun toString(): String = "[$kind: $text]"
        },
        emptyList(),
        false,
        TypeAttributesFactory.create(emptyList()),
    )

// A flexible type from the lower bound y to upper; it answers from its lower bound.
class FlexibleType(@JvmField val y: SimpleType, val upper: SimpleType) : UnwrappedType() {
    override fun F(): TypeConstructor = y.F()

    override fun x(): List<TypeProjection> = y.x()

    override fun K(): Boolean = y.K()

    override fun z(): TypeAttributes = y.z()

    override fun toString(): String = "($y..$upper)"
}

// One alias expansion: the alias y, its arguments X and the map Y from parameter to argument.
class TypeAliasExpansion(private val parent: TypeAliasExpansion?, @JvmField val y: TypeAlias, @JvmField val X: List<*>, @JvmField val Y: Map<*, *>) {
    fun f(alias: TypeAlias): Boolean = y == alias || parent?.f(alias) == true
}

class AnnotationDescriptor(private val fqName: String) {
    fun f(): String = fqName
}

open class Annotations(private val items: List<AnnotationDescriptor>) : Iterable<AnnotationDescriptor> {
    override fun iterator(): Iterator<AnnotationDescriptor> = items.iterator()

    fun isEmpty(): Boolean = items.isEmpty()
}

class CompositeAnnotations(parts: Array<Annotations>) : Annotations(parts.flatMap { it })

// The annotations attribute.
class AnnotationsTypeAttribute(@JvmField val a: Annotations)

// Attributes, one slot per registered attribute kind.
class TypeAttributes(@JvmField val x: Array<AnnotationsTypeAttribute?>) {
    fun isEmpty(): Boolean = x.all { it == null }

    companion object y {
        @JvmField
        val y = ConcurrentHashMap<Class<*>, Int>(mapOf(AnnotationsTypeAttribute::class.java to 0))
    }
}

object TypeAttributesFactory {
    fun create(entries: List<AnnotationsTypeAttribute>): TypeAttributes =
        TypeAttributes(arrayOfNulls<AnnotationsTypeAttribute>(TypeAttributes.y.y.size).also { slots -> entries.forEach { slots[TypeAttributes.y.y.getValue(it.javaClass)] = it } })
}

object AttributeAnnotations {
    fun annotationsOf(attributes: TypeAttributes): Annotations = attributes.x[TypeAttributes.y.y.getValue(AnnotationsTypeAttribute::class.java)]?.a ?: Annotations(emptyList())
}
