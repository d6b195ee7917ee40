package unnamed

object fr7 {
    fun a(variance: fo5): oh5 = oh5.values()[variance.ordinal]
}

object er7 {
    // The unwrapped simple type; a flexible type gives its lower bound.
    fun a(type: ou2): rv4 = type.b0().let { if (it is yr1) it.y else it as rv4 }

    // Mask bit 1 keeps the type's arguments, bit 2 its attributes.
    @Suppress("UNCHECKED_CAST")
    fun d(
        type: rv4,
        arguments: List<eh5?>?,
        attributes: yf5?,
        mask: Int,
    ): rv4 =
        rv4(
            type.F(),
            (if (mask and 1 != 0) type.x() else arguments) as List<eh5>,
            type.K(),
            if (mask and 2 != 0) type.z() else attributes!!,
            type.abbreviation,
        )
}

object mh5 {
    // True when the type, or a type inside its non-star arguments, satisfies the predicate.
    fun c(
        type: ou2,
        predicate: (nk5) -> Boolean,
        visited: MutableSet<ou2>?,
    ): Boolean {
        if (visited != null && !visited.add(type)) {
            return false
        }
        return predicate(type.b0()) || type.x().any { !it.c() && c(it.b(), predicate, visited) }
    }

    fun i(
        type: rv4,
        nullable: Boolean,
    ): rv4 = if (!nullable || type.K()) type else rv4(type.F(), type.x(), true, type.z(), type.abbreviation)

    fun h(
        type: ou2,
        nullable: Boolean,
    ): nk5 = type.b0().let { if (it is yr1) yr1(i(it.y, nullable), i(it.upper, nullable)) else i(it as rv4, nullable) }

    // A star projection for the parameter.
    fun j(parameter: ah5): eh5 =
        object : eh5 {
            override fun a(): fo5 = fo5.OUT

            override fun b(): ou2 = parameter.upperBound

            override fun c(): Boolean = true
        }
}

object uo7 {
    fun c(
        type: rv4,
        abbreviation: rv4,
    ): rv4 = rv4(type.F(), type.x(), type.K(), type.z(), abbreviation)
}

// The empty member scope.
class g63 {
    companion object {
        @JvmField
        val b = g63()
    }
}

object pc7 {
    @Suppress("UNCHECKED_CAST")
    fun d(
        scope: g63,
        attributes: yf5,
        constructor: dg5,
        arguments: List<*>,
        nullable: Boolean,
    ): rv4 = rv4(constructor, arguments as List<eh5>, nullable, attributes)

    fun a(
        lower: rv4,
        upper: rv4,
    ): nk5 = if (lower == upper) lower else yr1(lower, upper)
}

object qc7 {
    fun a(type: ou2): Boolean = kv6.t(er7.a(type).F())
}

object xe1 {
    fun c(
        kind: we1,
        text: String,
    ): ue1 = ue1(kind, text)
}

object by4 {
    // The declaration is an alias or a type parameter.
    val i0: (nk5) -> Boolean = { it.F().a().let { owner -> owner is c21 || owner is ah5 } }

    val h0: (nk5) -> Boolean = { it.F().a() is ah5 }
}

// A substitution from type parameters to arguments.
class vb3(val x: Map<ah5, eh5>) {
    companion object {
        fun k(): vb3 = vb3(emptyMap())
    }
}

object jh5 {
    fun d(type: rv4): vb3 = vb3(type.F().parameters.zip(type.x()).toMap())
}

class rf0(val x: vb3)

class xg5 {
    // The single distinct type, else an intersection type over them.
    fun b(types: List<*>): rv4 {
        val distinct = types.distinct().map { it as rv4 }
        return distinct.singleOrNull()
            ?: rv4(dg5(null, emptyList(), distinct), emptyList(), distinct.all { it.K() }, h65.b(emptyList()))
    }

    companion object {
        @JvmField
        val a = xg5()
    }
}

object f77 {
    fun b(type: nk5): rv4 = if (type is yr1) type.upper else type as rv4
}

object eb2 {
    fun a() {
        rp4.n("Unexpected kind of type")
    }
}

class bg5(val errorTypesEqual: Boolean, val context: tj2, val refiner: Any?)

object gv6 {
    fun a(
        errorTypesEqual: Boolean,
        context: tj2,
        refiner: Any?,
        mask: Int,
    ): bg5 = bg5(errorTypesEqual, context, if (mask and 4 != 0) null else refiner)
}

// The type-system functions behind tj2.
object kv6 {
    fun a(first: eg5, second: eg5): Boolean = first == second

    fun b(type: su2): Int = (type as ou2).x().size

    fun c(type: qg4): xf5? = type

    fun d(context: tj2, type: tv4): dc0? = type as? dc0

    fun e(type: qg4): lg3? = type as? lg3

    fun f(type: su2): yr1? = type as? yr1

    fun g(type: su2): rv4? = type as? rv4

    fun h(type: su2): q15 = q15(type as ou2, fo5.INVARIANT)

    fun i(type: qg4): rv4 = e(type)?.y ?: type as rv4

    fun j(type: dc0): xb0 = (type as yb0).status

    fun k(context: tj2, lower: tv4, upper: tv4): nk5 = pc7.a(lower as rv4, upper as rv4)

    fun l(type: su2, index: Int): eh5 = (type as ou2).x()[index]

    fun m(owner: eg5, index: Int): ah5 = (owner as dg5).parameters[index]

    fun n(context: tj2, argument: eh5): nk5 = argument.b().b0()

    fun p(argument: eh5): oh5 = fr7.a(argument.a())

    fun r(parameter: ah5, owner: eg5): Boolean = parameter in (owner as dg5).parameters

    fun s(first: qg4, second: qg4): Boolean = (first as ou2).x() == (second as ou2).x()

    fun t(owner: eg5): Boolean = (owner as dg5).a() == null && owner.supertypes.isEmpty()

    fun u(owner: eg5): Boolean = (owner as dg5).a() == null && owner.supertypes.size > 1

    fun v(owner: eg5): Boolean = (owner as dg5).a() is c21

    fun w(owner: eg5): Boolean = (owner as dg5).a() != null

    fun x(type: qg4): Boolean = qc7.a(type as ou2)

    fun z(owner: eg5): Boolean = (owner as dg5).a() is ah5

    fun A(owner: eg5): Boolean = owner is ac0

    fun B(type: su2): Boolean = (type as ou2).K()

    fun C(owner: eg5): Boolean = (owner as dg5).a()?.javaClass == av0::class.java

    fun D(type: qg4): Boolean = B(type)

    fun F(type: dc0): Boolean = O(R(type) as ac0).c()

    fun G(argument: eh5): Boolean = argument.c()

    fun H(type: qg4) = require(type is rv4) { "Not a simple type: $type" }

    fun I(type: qg4) = require(!x(type)) { "Error type: $type" }

    fun J(bounds: yr1): rv4? = bounds.y

    fun K(type: dc0): nk5 = O(R(type) as ac0).b().b0()

    fun L(type: su2): nk5 = (type as ou2).b0()

    fun M(owner: eg5): Int = (owner as dg5).parameters.size

    // All supertypes of the type's constructor, transitively.
    fun N(context: tj2, type: qg4): Set<*> {
        val result = LinkedHashSet<nk5>()
        fun collect(owner: dg5) {
            owner.supertypes.filter { result.add(it) }.forEach { collect(it.F()) }
        }
        collect(S(type))
        return result
    }

    fun O(owner: ac0): eh5 = owner.x

    fun P(context: tj2, type: qg4): rf0 = rf0(jh5.d(type as rv4))

    fun Q(owner: eg5): Collection<*> = (owner as dg5).supertypes

    fun R(type: dc0): hf3 = (type as rv4).F() as ac0

    fun S(type: qg4): dg5 = (type as ou2).F()

    fun T(bounds: yr1): rv4? = bounds.upper

    fun U(context: tj2, type: su2): su2 = if (type is rv4 && type.K()) lg3(type) else type

    // A definitely-not-null type made nullable gives its original made nullable.
    fun V(type: qg4, nullable: Boolean): rv4? =
        when {
            type !is rv4 -> null
            type is lg3 && nullable -> V(type.y, true)
            type.K() == nullable -> type
            else -> rv4(type.F(), type.x(), nullable, type.z(), type.abbreviation)
        }
}
