/*
 * Defines the type model: marker interfaces, names and declarations, type constructors, argument
 * projections, and the types built from them, which are simple, definitely-not-null, captured,
 * error and flexible types. A type pairs a constructor with its argument projections, a
 * nullability flag and a TypeAttributes whose slots are indexed through the shared idPerType
 * registry. Type constructors and declarations compare by identity, while simple types and plain
 * projections compare by content. An alias expansion keeps a link to its parent, so recursion
 * through aliases can be found.
 */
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

/**
 * VarianceMapping converts by ordinal, so this order must match TypeVariance: INVARIANT maps to
 * INV, IN to IN and OUT to OUT.
 */
enum class Variance { INVARIANT, IN, OUT }

enum class TypeVariance { INV, IN, OUT }

enum class CaptureStatus { FOR_SUBTYPING, FOR_INCORPORATION, FROM_EXPRESSION }

enum class ErrorTypeKind { RECURSIVE_TYPE_ALIAS, INTERSECTION_OF_ERROR_TYPES }

data class Name(val identifier: String) {
    companion object {
        fun of(identifier: String): Name = Name(identifier)
    }
}

// A declaration. A plain Declaration is a class.
open class Declaration(val name: Name)

// A type parameter. It is its own key in alias mappings.
class TypeParameter(name: Name, val variance: Variance, val upperBound: KotlinType) : Declaration(name) {
    /**
     * Neither TypeParameter nor Declaration overrides equals, so a mapping keyed by a parameter
     * matches only that instance.
     */
    fun key(): TypeParameter = this
}

// A type alias, with its own type constructor.
class TypeAlias(name: Name, parameters: List<TypeParameter>, val underlyingType: KotlinType) : Declaration(name) {
    /**
     * Built once per alias with the alias as its declaration, so isTypeAliasConstructor is true
     * for it; it has no supertypes.
     */
    @JvmField
    val typeConstructor = TypeConstructor(this, parameters, emptyList())
}

// A null declaration with no supertypes is an error type's constructor; with two or more, an
// intersection's.
open class TypeConstructor(val declaration: Declaration?, val parameters: List<TypeParameter>, val supertypes: Collection<UnwrappedType>) : TypeConstructorMarker {
    /**
     * A named constructor prints its identifier; one without a declaration prints its supertypes,
     * e.g. {String & Int} for an intersection.
     */
    override fun toString(): String = declaration?.name?.identifier ?: supertypes.joinToString(" & ", "{", "}")
}

// A captured type's constructor: the projected type is its one supertype.
class CapturedTypeConstructor(@JvmField val projection: TypeProjection) : TypeConstructor(null, emptyList(), listOf(projection.type.unwrap())), CapturedTypeConstructorMarker

// A type argument: its variance, its type, and whether it is a star projection.
interface TypeProjection {
    val projectionKind: Variance

    val type: KotlinType

    val isStarProjection: Boolean
}

/**
 * Equality is by type and variance; star projections from TypeUtils.starProjection are anonymous
 * objects and equal only themselves.
 */
data class TypeProjectionImpl(override val type: KotlinType, override val projectionKind: Variance) : TypeProjection {
    override val isStarProjection: Boolean = false
}

class TypeArgumentList(arguments: List<TypeProjection>) : ArrayList<TypeProjection>(arguments), TypeArgumentListMarker

abstract class KotlinType : TypeMarker {
    abstract val constructor: TypeConstructor

    abstract val arguments: List<TypeProjection>

    abstract val isMarkedNullable: Boolean

    abstract val attributes: TypeAttributes

    abstract fun unwrap(): UnwrappedType

    val annotations: Annotations
        get() = AttributeAnnotations.annotationsOf(attributes)
}

abstract class UnwrappedType : KotlinType() {
    override fun unwrap(): UnwrappedType = this
}

// A simple type: constructor, arguments, nullability, attributes and the alias it abbreviates.
open class SimpleType(
    override val constructor: TypeConstructor,
    override val arguments: List<TypeProjection>,
    override val isMarkedNullable: Boolean,
    override val attributes: TypeAttributes,
    val abbreviation: SimpleType? = null,
) : UnwrappedType(), SimpleTypeMarker {
    /**
     * Attributes and abbreviation are ignored, so a type equals its copy with an abbreviation
     * added; the class check keeps DefinitelyNotNullType of String? from equaling plain String,
     * which has the same constructor, arguments and nullability.
     */
    override fun equals(other: Any?): Boolean =
        other is SimpleType && other.javaClass == javaClass && other.constructor == constructor &&
            other.arguments == arguments && other.isMarkedNullable == isMarkedNullable

    override fun hashCode(): Int = Objects.hash(constructor, arguments, isMarkedNullable)

    override fun toString(): String =
        constructor.toString() +
            (if (arguments.isEmpty()) "" else arguments.joinToString(", ", "<", ">") {
                // Invariant arguments get no prefix through orEmpty; e.g. List with one OUT
                // argument String, marked nullable, prints List<out String>?.
                if (it.isStarProjection) "*" else mapOf(Variance.IN to "in ", Variance.OUT to "out ")[it.projectionKind].orEmpty() + it.type
            }) + (if (isMarkedNullable) "?" else "")
}

/**
 * Forces non-nullable and drops the abbreviation, while sharing the original's constructor,
 * arguments and attributes.
 */
class DefinitelyNotNullType(@JvmField val original: SimpleType) : SimpleType(original.constructor, original.arguments, false, original.attributes)

class CapturedType(val status: CaptureStatus, constructor: CapturedTypeConstructor, nullable: Boolean) :
    SimpleType(constructor, emptyList(), nullable, TypeAttributesFactory.create(emptyList())), CapturedTypeMarker

/**
 * Each error type gets a fresh constructor with no declaration and no supertypes, which is what
 * isErrorTypeConstructor tests for; two error types are never equal, even with the same kind and
 * text.
 */
class ErrorType(val kind: ErrorTypeKind, val text: String) :
    SimpleType(
        object : TypeConstructor(null, emptyList(), emptyList()) {
            override fun toString(): String = "[$kind: $text]"
        },
        emptyList(),
        false,
        TypeAttributesFactory.create(emptyList()),
    )

// A flexible type between two bounds; it answers from its lower bound.
class FlexibleType(@JvmField val lowerBound: SimpleType, val upperBound: SimpleType) : UnwrappedType() {
    override val constructor: TypeConstructor
        get() = lowerBound.constructor

    override val arguments: List<TypeProjection>
        get() = lowerBound.arguments

    override val isMarkedNullable: Boolean
        get() = lowerBound.isMarkedNullable

    override val attributes: TypeAttributes
        get() = lowerBound.attributes

    // Prints both bounds, e.g. (String..String?); equals is not overridden, so flexible types
    // compare by identity.
    override fun toString(): String = "($lowerBound..$upperBound)"
}

// One alias expansion: the alias, its arguments and the mapping from parameter to argument.
class TypeAliasExpansion(private val parent: TypeAliasExpansion?, @JvmField val alias: TypeAlias, @JvmField val arguments: List<*>, @JvmField val mapping: Map<*, *>) {
    /**
     * Walks the parent chain comparing aliases by identity: for an expansion of L whose parent
     * expands M, isRecursion(M) and isRecursion(L) are true, and any other alias gives false.
     */
    fun isRecursion(alias: TypeAlias): Boolean = this.alias == alias || parent?.isRecursion(alias) == true
}

class AnnotationDescriptor(val fqName: String)

open class Annotations(private val items: List<AnnotationDescriptor>) : Iterable<AnnotationDescriptor> {
    override fun iterator(): Iterator<AnnotationDescriptor> = items.iterator()

    fun isEmpty(): Boolean = items.isEmpty()
}

/**
 * Flattens the parts, in order, into one list.
 */
class CompositeAnnotations(parts: Array<Annotations>) : Annotations(parts.flatMap { it })

// The annotations attribute.
class AnnotationsTypeAttribute(@JvmField val annotations: Annotations)

// Attributes, one slot per registered attribute kind.
class TypeAttributes(@JvmField val slots: Array<AnnotationsTypeAttribute?>) {
    fun isEmpty(): Boolean = slots.all { it == null }

    companion object Registry {
        /**
         * AnnotationsTypeAttribute takes index 0; the registry's size at creation sets how many
         * slots a new TypeAttributes gets.
         */
        @JvmField
        val idPerType = ConcurrentHashMap<Class<*>, Int>(mapOf(AnnotationsTypeAttribute::class.java to 0))
    }
}

object TypeAttributesFactory {
    /**
     * An entry of an unregistered class makes getValue throw NoSuchElementException; of two
     * entries of the same kind, the later one stays in the slot.
     */
    fun create(entries: List<AnnotationsTypeAttribute>): TypeAttributes =
        TypeAttributes(arrayOfNulls<AnnotationsTypeAttribute>(TypeAttributes.idPerType.size).also { slots -> entries.forEach { slots[TypeAttributes.idPerType.getValue(it.javaClass)] = it } })
}

object AttributeAnnotations {
    /**
     * A missing slot gives a new empty Annotations rather than null.
     */
    fun annotationsOf(attributes: TypeAttributes): Annotations = attributes.slots[TypeAttributes.idPerType.getValue(AnnotationsTypeAttribute::class.java)]?.annotations ?: Annotations(emptyList())
}
