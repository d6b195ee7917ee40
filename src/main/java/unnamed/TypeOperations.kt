package unnamed

object VarianceMapping {
    fun a(variance: Variance): TypeVariance = TypeVariance.values()[variance.ordinal]
}

object SimpleTypes {
    // The unwrapped simple type; a flexible type gives its lower bound.
    fun a(type: KotlinType): SimpleType = type.b0().let { if (it is FlexibleType) it.y else it as SimpleType }

    // Mask bit 1 keeps the type's arguments, bit 2 its attributes.
    @Suppress("UNCHECKED_CAST")
    fun d(
        type: SimpleType,
        arguments: List<TypeProjection?>?,
        attributes: TypeAttributes?,
        mask: Int,
    ): SimpleType =
        SimpleType(
            type.F(),
            (if (mask and 1 != 0) type.x() else arguments) as List<TypeProjection>,
            type.K(),
            if (mask and 2 != 0) type.z() else attributes!!,
            type.abbreviation,
        )
}

object TypeUtils {
    // True when the type, or a type inside its non-star arguments, satisfies the predicate.
    fun c(
        type: KotlinType,
        predicate: (UnwrappedType) -> Boolean,
        visited: MutableSet<KotlinType>?,
    ): Boolean {
        if (visited != null && !visited.add(type)) {
            return false
        }
        return predicate(type.b0()) || type.x().any { !it.c() && c(it.b(), predicate, visited) }
    }

    fun i(
        type: SimpleType,
        nullable: Boolean,
    ): SimpleType = if (!nullable || type.K()) type else SimpleType(type.F(), type.x(), true, type.z(), type.abbreviation)

    fun h(
        type: KotlinType,
        nullable: Boolean,
    ): UnwrappedType = type.b0().let { if (it is FlexibleType) FlexibleType(i(it.y, nullable), i(it.upper, nullable)) else i(it as SimpleType, nullable) }

    // A star projection for the parameter.
    fun j(parameter: TypeParameter): TypeProjection =
        object : TypeProjection {
            override fun a(): Variance = Variance.OUT

            override fun b(): KotlinType = parameter.upperBound

            override fun c(): Boolean = true
        }
}

object Abbreviations {
    fun c(
        type: SimpleType,
        abbreviation: SimpleType,
    ): SimpleType = SimpleType(type.F(), type.x(), type.K(), type.z(), abbreviation)
}

// The empty member scope.
class MemberScope {
    companion object {
        @JvmField
        val b = MemberScope()
    }
}

object TypeFactory {
    @Suppress("UNCHECKED_CAST")
    fun d(
        scope: MemberScope,
        attributes: TypeAttributes,
        constructor: TypeConstructor,
        arguments: List<*>,
        nullable: Boolean,
    ): SimpleType = SimpleType(constructor, arguments as List<TypeProjection>, nullable, attributes)

    fun a(
        lower: SimpleType,
        upper: SimpleType,
    ): UnwrappedType = if (lower == upper) lower else FlexibleType(lower, upper)
}

object ErrorTypes {
    fun a(type: KotlinType): Boolean = TypeSystemFunctions.t(SimpleTypes.a(type).F())
}

object ErrorTypeFactory {
    fun c(
        kind: ErrorTypeKind,
        text: String,
    ): ErrorType = ErrorType(kind, text)
}

object TypePredicates {
    // The declaration is an alias or a type parameter.
    val i0: (UnwrappedType) -> Boolean = { it.F().a().let { owner -> owner is TypeAlias || owner is TypeParameter } }

    val h0: (UnwrappedType) -> Boolean = { it.F().a() is TypeParameter }
}

// A substitution from type parameters to arguments.
class TypeSubstitution(val x: Map<TypeParameter, TypeProjection>) {
    companion object {
        fun k(): TypeSubstitution = TypeSubstitution(emptyMap())
    }
}

object SubstitutionFactory {
    fun d(type: SimpleType): TypeSubstitution = TypeSubstitution(type.F().parameters.zip(type.x()).toMap())
}

class SupertypesPolicy(val x: TypeSubstitution)

class TypeIntersector {
    // The single distinct type, else an intersection type over them.
    fun b(types: List<*>): SimpleType {
        val distinct = types.distinct().map { it as SimpleType }
        return distinct.singleOrNull()
            ?: SimpleType(TypeConstructor(null, emptyList(), distinct), emptyList(), distinct.all { it.K() }, TypeAttributesFactory.b(emptyList()))
    }

    companion object {
        @JvmField
        val a = TypeIntersector()
    }
}

object FlexibleBounds {
    fun b(type: UnwrappedType): SimpleType = if (type is FlexibleType) type.upper else type as SimpleType
}

object UnexpectedTypeReporter {
    fun a() {
        Reporter.n("Unexpected kind of type")
    }
}

class TypeCheckerState(val errorTypesEqual: Boolean, val context: TypeSystemContext, val refiner: Any?)

object TypeCheckerStates {
    fun a(
        errorTypesEqual: Boolean,
        context: TypeSystemContext,
        refiner: Any?,
        mask: Int,
    ): TypeCheckerState = TypeCheckerState(errorTypesEqual, context, if (mask and 4 != 0) null else refiner)
}

// The type-system functions behind TypeSystemContext.
object TypeSystemFunctions {
    fun a(first: TypeConstructorMarker, second: TypeConstructorMarker): Boolean = first == second

    fun b(type: TypeMarker): Int = (type as KotlinType).x().size

    fun c(type: RigidTypeMarker): TypeArgumentListMarker? = type

    fun d(context: TypeSystemContext, type: SimpleTypeMarker): CapturedTypeMarker? = type as? CapturedTypeMarker

    fun e(type: RigidTypeMarker): DefinitelyNotNullType? = type as? DefinitelyNotNullType

    fun f(type: TypeMarker): FlexibleType? = type as? FlexibleType

    fun g(type: TypeMarker): SimpleType? = type as? SimpleType

    fun h(type: TypeMarker): TypeProjectionImpl = TypeProjectionImpl(type as KotlinType, Variance.INVARIANT)

    fun i(type: RigidTypeMarker): SimpleType = e(type)?.y ?: type as SimpleType

    fun j(type: CapturedTypeMarker): CaptureStatus = (type as CapturedType).status

    fun k(context: TypeSystemContext, lower: SimpleTypeMarker, upper: SimpleTypeMarker): UnwrappedType = TypeFactory.a(lower as SimpleType, upper as SimpleType)

    fun l(type: TypeMarker, index: Int): TypeProjection = (type as KotlinType).x()[index]

    fun m(owner: TypeConstructorMarker, index: Int): TypeParameter = (owner as TypeConstructor).parameters[index]

    fun n(context: TypeSystemContext, argument: TypeProjection): UnwrappedType = argument.b().b0()

    fun p(argument: TypeProjection): TypeVariance = VarianceMapping.a(argument.a())

    fun r(parameter: TypeParameter, owner: TypeConstructorMarker): Boolean = parameter in (owner as TypeConstructor).parameters

    fun s(first: RigidTypeMarker, second: RigidTypeMarker): Boolean = (first as KotlinType).x() == (second as KotlinType).x()

    fun t(owner: TypeConstructorMarker): Boolean = (owner as TypeConstructor).a() == null && owner.supertypes.isEmpty()

    fun u(owner: TypeConstructorMarker): Boolean = (owner as TypeConstructor).a() == null && owner.supertypes.size > 1

    fun v(owner: TypeConstructorMarker): Boolean = (owner as TypeConstructor).a() is TypeAlias

    fun w(owner: TypeConstructorMarker): Boolean = (owner as TypeConstructor).a() != null

    fun x(type: RigidTypeMarker): Boolean = ErrorTypes.a(type as KotlinType)

    fun z(owner: TypeConstructorMarker): Boolean = (owner as TypeConstructor).a() is TypeParameter

    fun A(owner: TypeConstructorMarker): Boolean = owner is CapturedTypeConstructor

    fun B(type: TypeMarker): Boolean = (type as KotlinType).K()

    fun C(owner: TypeConstructorMarker): Boolean = (owner as TypeConstructor).a()?.javaClass == Declaration::class.java

    fun D(type: RigidTypeMarker): Boolean = B(type)

    fun F(type: CapturedTypeMarker): Boolean = O(R(type) as CapturedTypeConstructor).c()

    fun G(argument: TypeProjection): Boolean = argument.c()

    fun H(type: RigidTypeMarker) = require(type is SimpleType) { "Not a simple type: $type" }

    fun I(type: RigidTypeMarker) = require(!x(type)) { "Error type: $type" }

    fun J(bounds: FlexibleType): SimpleType? = bounds.y

    fun K(type: CapturedTypeMarker): UnwrappedType = O(R(type) as CapturedTypeConstructor).b().b0()

    fun L(type: TypeMarker): UnwrappedType = (type as KotlinType).b0()

    fun M(owner: TypeConstructorMarker): Int = (owner as TypeConstructor).parameters.size

    // All supertypes of the type's constructor, transitively.
    fun N(context: TypeSystemContext, type: RigidTypeMarker): Set<*> {
        val result = LinkedHashSet<UnwrappedType>()
        fun collect(owner: TypeConstructor) {
            owner.supertypes.filter { result.add(it) }.forEach { collect(it.F()) }
        }
        collect(S(type))
        return result
    }

    fun O(owner: CapturedTypeConstructor): TypeProjection = owner.x

    fun P(context: TypeSystemContext, type: RigidTypeMarker): SupertypesPolicy = SupertypesPolicy(SubstitutionFactory.d(type as SimpleType))

    fun Q(owner: TypeConstructorMarker): Collection<*> = (owner as TypeConstructor).supertypes

    fun R(type: CapturedTypeMarker): CapturedTypeConstructorMarker = (type as SimpleType).F() as CapturedTypeConstructor

    fun S(type: RigidTypeMarker): TypeConstructor = (type as KotlinType).F()

    fun T(bounds: FlexibleType): SimpleType? = bounds.upper

    fun U(context: TypeSystemContext, type: TypeMarker): TypeMarker = if (type is SimpleType && type.K()) DefinitelyNotNullType(type) else type

    // A definitely-not-null type made nullable gives its original made nullable.
    fun V(type: RigidTypeMarker, nullable: Boolean): SimpleType? =
        when {
            type !is SimpleType -> null
            type is DefinitelyNotNullType && nullable -> V(type.y, true)
            type.K() == nullable -> type
            else -> SimpleType(type.F(), type.x(), nullable, type.z(), type.abbreviation)
        }
}
