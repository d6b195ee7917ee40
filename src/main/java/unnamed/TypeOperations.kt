/*
 * Holds the operations on the type model: variance conversion, nullability, argument and
 * abbreviation changes, a recursive search through arguments, star projections, builders for
 * simple, flexible, error and intersection types, substitutions taken from a type's own arguments,
 * and TypeSystemFunctions, the cast-based bodies of the type-system queries. Types are never
 * changed in place; each change builds a new SimpleType and carries over the fields it does not
 * touch. Most functions cast markers straight to model classes, so a marker of another kind throws
 * ClassCastException.
 */
package unnamed

object VarianceMapping {
    /**
     * E.g. OUT, ordinal 2, picks TypeVariance.OUT; a Variance value with no TypeVariance at its
     * ordinal would throw ArrayIndexOutOfBoundsException.
     */
    fun toTypeVariance(variance: Variance): TypeVariance = TypeVariance.values()[variance.ordinal]
}

object SimpleTypes {
    // The unwrapped simple type; a flexible type gives its lower bound.
    fun lowerIfFlexible(type: KotlinType): SimpleType = type.unwrap().let { if (it is FlexibleType) it.lowerBound else it as SimpleType }

    // Mask bit 1 keeps the type's arguments, bit 2 its attributes.
    @Suppress("UNCHECKED_CAST")
    fun replace(
        type: SimpleType,
        arguments: List<TypeProjection?>?,
        attributes: TypeAttributes?,
        mask: Int,
    ): SimpleType =
        SimpleType(
            type.constructor,
            (if (mask and 1 != 0) type.arguments else arguments) as List<TypeProjection>,
            type.isMarkedNullable,
            if (mask and 2 != 0) type.attributes else attributes!!,
            type.abbreviation,
        )
}

object TypeUtils {
    // True when the type, or a type inside its non-star arguments, satisfies the predicate.
    fun contains(
        type: KotlinType,
        predicate: (UnwrappedType) -> Boolean,
        visited: MutableSet<KotlinType>?,
    ): Boolean {
        // With a visited set, a type already in it ends that branch as not found, which stops
        // cycles; passing null turns the guard off.
        if (visited != null && !visited.add(type)) {
            return false
        }
        // Star projections are skipped because their type is only a parameter's upper bound; e.g.
        // List<T> with isTypeParameter checks List, false, then T, true.
        return predicate(type.unwrap()) || type.arguments.any { !it.isStarProjection && contains(it.type, predicate, visited) }
    }

    /**
     * Only ever adds nullability: false, or an already nullable type, returns the same instance;
     * the abbreviation is kept.
     */
    fun makeNullableIfNeeded(
        type: SimpleType,
        nullable: Boolean,
    ): SimpleType = if (!nullable || type.isMarkedNullable) type else SimpleType(type.constructor, type.arguments, true, type.attributes, type.abbreviation)

    /**
     * Both bounds of a flexible type are handled; any other unwrapped type must be a SimpleType,
     * or the cast throws.
     */
    fun makeUnwrappedNullableIfNeeded(
        type: KotlinType,
        nullable: Boolean,
    ): UnwrappedType = type.unwrap().let { if (it is FlexibleType) FlexibleType(makeNullableIfNeeded(it.lowerBound, nullable), makeNullableIfNeeded(it.upperBound, nullable)) else makeNullableIfNeeded(it as SimpleType, nullable) }

    // A star projection for the parameter.
    fun starProjection(parameter: TypeParameter): TypeProjection =
        object : TypeProjection {
            // A star projection reads as out plus the upper bound: for List's E, that is out Any?.
            override val projectionKind: Variance = Variance.OUT

            override val type: KotlinType = parameter.upperBound

            override val isStarProjection: Boolean = true
        }
}

object Abbreviations {
    fun withAbbreviation(
        type: SimpleType,
        abbreviation: SimpleType,
    ): SimpleType = SimpleType(type.constructor, type.arguments, type.isMarkedNullable, type.attributes, abbreviation)
}

// The empty member scope.
class MemberScope {
    companion object {
        @JvmField
        val Empty = MemberScope()
    }
}

object TypeFactory {
    @Suppress("UNCHECKED_CAST")
    fun simpleType(
        scope: MemberScope,
        attributes: TypeAttributes,
        constructor: TypeConstructor,
        arguments: List<*>,
        nullable: Boolean,
    ): SimpleType = SimpleType(constructor, arguments as List<TypeProjection>, nullable, attributes)

    /**
     * Bounds equal under SimpleType.equals collapse to the lower one, so String..String gives
     * String.
     */
    fun flexibleType(
        lower: SimpleType,
        upper: SimpleType,
    ): UnwrappedType = if (lower == upper) lower else FlexibleType(lower, upper)
}

object ErrorTypes {
    /**
     * For a flexible type only the lower bound's constructor is checked.
     */
    fun isError(type: KotlinType): Boolean = TypeSystemFunctions.isErrorTypeConstructor(SimpleTypes.lowerIfFlexible(type).constructor)
}

object ErrorTypeFactory {
    fun create(
        kind: ErrorTypeKind,
        text: String,
    ): ErrorType = ErrorType(kind, text)
}

object TypePredicates {
    // The declaration is an alias or a type parameter.
    val isAliasOrTypeParameter: (UnwrappedType) -> Boolean = { it.constructor.declaration.let { owner -> owner is TypeAlias || owner is TypeParameter } }

    /**
     * True for types built over a TypeParameter's own constructor, as ref in Example builds them.
     */
    val isTypeParameter: (UnwrappedType) -> Boolean = { it.constructor.declaration is TypeParameter }
}

// A substitution from type parameters to arguments.
class TypeSubstitution(val map: Map<TypeParameter, TypeProjection>) {
    companion object {
        fun empty(): TypeSubstitution = TypeSubstitution(emptyMap())
    }
}

object SubstitutionFactory {
    /**
     * zip pairs the i-th parameter with the i-th argument and drops any surplus on either side;
     * List<String> gives E to String.
     */
    fun create(type: SimpleType): TypeSubstitution = TypeSubstitution(type.constructor.parameters.zip(type.arguments).toMap())
}

class SupertypesPolicy(val substitution: TypeSubstitution)

class TypeIntersector {
    // The single distinct type, else an intersection type over them.
    fun intersectTypes(types: List<*>): SimpleType {
        // Duplicates are removed by SimpleType.equals; an element that is not a SimpleType, such
        // as a flexible type, throws ClassCastException.
        val distinct = types.distinct().map { it as SimpleType }
        // String and Int give {String & Int}, nullable only if every part is; an empty list gives
        // a constructor with no supertypes, printed {}?, which isErrorTypeConstructor counts as an
        // error.
        return distinct.singleOrNull()
            ?: SimpleType(TypeConstructor(null, emptyList(), distinct), emptyList(), distinct.all { it.isMarkedNullable }, TypeAttributesFactory.create(emptyList()))
    }

    companion object {
        @JvmField
        val instance = TypeIntersector()
    }
}

object FlexibleBounds {
    fun upperIfFlexible(type: UnwrappedType): SimpleType = if (type is FlexibleType) type.upperBound else type as SimpleType
}

object UnexpectedTypeReporter {
    fun report() {
        Reporter.report("Unexpected kind of type")
    }
}

class TypeCheckerState(val errorTypesEqual: Boolean, val context: TypeSystemContext, val refiner: Any?)

object TypeCheckerStates {
    /**
     * Mask bit 4 drops the refiner: mask 4 gives null, mask 0 keeps it.
     */
    fun create(
        errorTypesEqual: Boolean,
        context: TypeSystemContext,
        refiner: Any?,
        mask: Int,
    ): TypeCheckerState = TypeCheckerState(errorTypesEqual, context, if (mask and 4 != 0) null else refiner)
}

// The type-system functions behind TypeSystemContext.
object TypeSystemFunctions {
    /**
     * TypeConstructor keeps identity equality, so this is a same-instance check.
     */
    fun areEqualTypeConstructors(first: TypeConstructorMarker, second: TypeConstructorMarker): Boolean = first == second

    fun argumentsCount(type: TypeMarker): Int = (type as KotlinType).arguments.size

    /**
     * A rigid type is its own argument list, since RigidTypeMarker extends TypeArgumentListMarker.
     */
    fun asArgumentList(type: RigidTypeMarker): TypeArgumentListMarker? = type

    fun asCapturedType(context: TypeSystemContext, type: SimpleTypeMarker): CapturedTypeMarker? = type as? CapturedTypeMarker

    fun asDefinitelyNotNullType(type: RigidTypeMarker): DefinitelyNotNullType? = type as? DefinitelyNotNullType

    fun asFlexibleType(type: TypeMarker): FlexibleType? = type as? FlexibleType

    fun asSimpleType(type: TypeMarker): SimpleType? = type as? SimpleType

    fun asTypeArgument(type: TypeMarker): TypeProjectionImpl = TypeProjectionImpl(type as KotlinType, Variance.INVARIANT)

    /**
     * Unwraps one DefinitelyNotNullType layer; any other marker must be a SimpleType.
     */
    fun originalIfDefinitelyNotNull(type: RigidTypeMarker): SimpleType = asDefinitelyNotNullType(type)?.original ?: type as SimpleType

    fun captureStatus(type: CapturedTypeMarker): CaptureStatus = (type as CapturedType).status

    fun createFlexibleType(context: TypeSystemContext, lower: SimpleTypeMarker, upper: SimpleTypeMarker): UnwrappedType = TypeFactory.flexibleType(lower as SimpleType, upper as SimpleType)

    /**
     * An index outside the arguments throws IndexOutOfBoundsException.
     */
    fun getArgument(type: TypeMarker, index: Int): TypeProjection = (type as KotlinType).arguments[index]

    fun getParameter(owner: TypeConstructorMarker, index: Int): TypeParameter = (owner as TypeConstructor).parameters[index]

    fun getType(context: TypeSystemContext, argument: TypeProjection): UnwrappedType = argument.type.unwrap()

    fun getVariance(argument: TypeProjection): TypeVariance = VarianceMapping.toTypeVariance(argument.projectionKind)

    /**
     * Membership uses TypeParameter identity.
     */
    fun isParameterOf(parameter: TypeParameter, owner: TypeConstructorMarker): Boolean = parameter in (owner as TypeConstructor).parameters

    /**
     * Compares argument lists element by element; star projections match only the same object.
     */
    fun identicalArguments(first: RigidTypeMarker, second: RigidTypeMarker): Boolean = (first as KotlinType).arguments == (second as KotlinType).arguments

    fun isErrorTypeConstructor(owner: TypeConstructorMarker): Boolean = (owner as TypeConstructor).declaration == null && owner.supertypes.isEmpty()

    /**
     * With a null declaration the supertype count decides: none means an error constructor, one a
     * captured type's constructor, more than one an intersection.
     */
    fun isIntersection(owner: TypeConstructorMarker): Boolean = (owner as TypeConstructor).declaration == null && owner.supertypes.size > 1

    fun isTypeAliasConstructor(owner: TypeConstructorMarker): Boolean = (owner as TypeConstructor).declaration is TypeAlias

    fun hasDeclaration(owner: TypeConstructorMarker): Boolean = (owner as TypeConstructor).declaration != null

    fun isError(type: RigidTypeMarker): Boolean = ErrorTypes.isError(type as KotlinType)

    fun isTypeParameterConstructor(owner: TypeConstructorMarker): Boolean = (owner as TypeConstructor).declaration is TypeParameter

    fun isCapturedTypeConstructor(owner: TypeConstructorMarker): Boolean = owner is CapturedTypeConstructor

    fun isMarkedNullable(type: TypeMarker): Boolean = (type as KotlinType).isMarkedNullable

    /**
     * Needs the declaration's exact class, so TypeParameter and TypeAlias declarations, and a null
     * declaration, all give false.
     */
    fun isClassConstructor(owner: TypeConstructorMarker): Boolean = (owner as TypeConstructor).declaration?.javaClass == Declaration::class.java

    fun isRigidTypeMarkedNullable(type: RigidTypeMarker): Boolean = isMarkedNullable(type)

    /**
     * Reads the star flag of the projection held by the captured type's constructor.
     */
    fun isCapturedFromStarProjection(type: CapturedTypeMarker): Boolean = projection(capturedTypeConstructor(type) as CapturedTypeConstructor).isStarProjection

    fun isStarProjection(argument: TypeProjection): Boolean = argument.isStarProjection

    fun requireSimpleType(type: RigidTypeMarker) = require(type is SimpleType) { "Not a simple type: $type" }

    fun requireNotError(type: RigidTypeMarker) = require(!isError(type)) { "Error type: $type" }

    fun lowerBound(bounds: FlexibleType): SimpleType? = bounds.lowerBound

    fun capturedProjectionType(type: CapturedTypeMarker): UnwrappedType = projection(capturedTypeConstructor(type) as CapturedTypeConstructor).type.unwrap()

    fun unwrap(type: TypeMarker): UnwrappedType = (type as KotlinType).unwrap()

    fun parametersCount(owner: TypeConstructorMarker): Int = (owner as TypeConstructor).parameters.size

    // All supertypes of the type's constructor, transitively.
    fun allSupertypes(context: TypeSystemContext, type: RigidTypeMarker): Set<*> {
        val result = LinkedHashSet<UnwrappedType>()
        fun collect(owner: TypeConstructor) {
            // filter adds all direct supertypes before any is descended into, and only newly added
            // ones recurse, so repeats and cycles are walked once; A : B with B : C gives [B, C].
            owner.supertypes.filter { result.add(it) }.forEach { collect(it.constructor) }
        }
        // The type itself is not added, only what its constructor reaches.
        collect(typeConstructor(type))
        return result
    }

    fun projection(owner: CapturedTypeConstructor): TypeProjection = owner.projection

    /**
     * Maps the constructor's parameters to the type's own arguments through SubstitutionFactory.
     */
    fun substitutionSupertypePolicy(context: TypeSystemContext, type: RigidTypeMarker): SupertypesPolicy = SupertypesPolicy(SubstitutionFactory.create(type as SimpleType))

    fun supertypes(owner: TypeConstructorMarker): Collection<*> = (owner as TypeConstructor).supertypes

    fun capturedTypeConstructor(type: CapturedTypeMarker): CapturedTypeConstructorMarker = (type as SimpleType).constructor as CapturedTypeConstructor

    fun typeConstructor(type: RigidTypeMarker): TypeConstructor = (type as KotlinType).constructor

    fun upperBound(bounds: FlexibleType): SimpleType? = bounds.upperBound

    /**
     * Only a nullable SimpleType is wrapped; non-nullable, flexible and already
     * definitely-not-null types come back unchanged.
     */
    fun makeDefinitelyNotNull(context: TypeSystemContext, type: TypeMarker): TypeMarker = if (type is SimpleType && type.isMarkedNullable) DefinitelyNotNullType(type) else type

    // A definitely-not-null type made nullable gives its original made nullable.
    fun withNullability(type: RigidTypeMarker, nullable: Boolean): SimpleType? =
        when {
            // Flexible and other non-simple types give null.
            type !is SimpleType -> null
            // DefinitelyNotNullType of String? made nullable gives that String? instance, since
            // the original already matches at the next step.
            type is DefinitelyNotNullType && nullable -> withNullability(type.original, true)
            // A type that already has the asked nullability returns itself, so a
            // DefinitelyNotNullType made non-nullable stays wrapped.
            type.isMarkedNullable == nullable -> type
            else -> SimpleType(type.constructor, type.arguments, nullable, type.attributes, type.abbreviation)
        }
}
