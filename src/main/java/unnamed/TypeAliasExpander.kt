package unnamed

import android.content.ContentResolver
import android.net.Uri
import android.util.Log
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

// typeId selects which of the merged behaviours an instance stands for.
class TypeAliasExpander(@JvmField val typeId: Int) :
    tj2,
    sf0,
    cj3,
    hy,
    xn0,
    wk1,
    b02,
    am5,
    sb2,
    xk1,
    hg0,
    lm6 {

    /**
     * The dependency is not used. Instances built this way always have typeId 16.
     */
    constructor(dependency: fi3) : this(16)

    override fun A(marker: dc0): xb0 = kv6.j(marker)

    override fun A0(type: su2): su2 = kv6.U(this, type)

    override fun B(type: su2): Boolean =
        kv6.g(type)?.let { kv6.e(it) } != null

    fun deleteFile(file: File) {
        // A failed delete of a file that no longer exists counts as success. Other failures are
        // logged, not thrown.
        if (!file.delete() && file.exists()) {
            rp4.h("failed to delete ", file)
        }
    }

    override fun C(): vb3 = vb3.k()

    fun deleteContents(file: File) {
        val files = file.listFiles()
        if (files != null) {
            for (child in files) {
                if (child.isDirectory) {
                    deleteContents(child)
                }
                // Children are emptied before being deleted. The first child that cannot be
                // deleted stops the loop, leaving later siblings in place. The directory itself is
                // never removed.
                if (!child.delete()) {
                    rp4.h("failed to delete ", child)
                    break
                }
            }
        } else {
            // listFiles returns null for a non-directory or on an I/O error. This is logged and
            // nothing is deleted.
            rp4.h("not a readable directory: ", file)
        }
    }

    override fun D(type: ou2): rv4? = kv6.g(type)

    fun exists(file: File): Boolean = file.exists()

    override fun E(type: qg4): Boolean = kv6.e(type) != null

    fun expandAlias(
        context: wq4,
        attributes: yf5,
        markedNullable: Boolean,
        depth: Int,
        wrapResult: Boolean,
    ): rv4 {
        var merged = attributes
        val descriptor = context.y as c21
        val declared = descriptor.i1()
        val projection = expandProjection(q15(declared, fo5.INVARIANT), context, null, depth)
        val projectedType = projection!!.b()
        var result = er7.a(projectedType)
        // An error type from the projection is returned as is, with no attribute merge or
        // wrapping.
        if (qc7.a(result)) {
            return result
        }
        projection.a()
        checkAnnotations(result.annotations, ma.a(attributes))
        if (!qc7.a(result)) {
            if (qc7.a(result)) {
                merged = result.z()
            } else {
                val own = result.z()
                val registry = yf5.y
                // When both attribute sets are empty, merged stays equal to attributes. Otherwise
                // the registered indices are walked and one entry is kept per index.
                if (!attributes.isEmpty() || !own.isEmpty()) {
                    // Combine the entries registered under each attribute index.
                    val entries = ArrayList<la>()
                    for (id in (registry.y as ConcurrentHashMap<*, *>).values) {
                        val index = (id as Number).toInt()
                        var first = attributes.x.get(index) as la?
                        val second = own.x.get(index) as la?
                        val entry: la? =
                            if (first == null) {
                                // Only the result has an entry at this index, so that entry is
                                // used unchanged.
                                second
                            } else {
                                if (second != null) {
                                    var combined: ia = first.a
                                    val other: ia = second.a
                                    // An empty side gives way to the other. Only two non-empty
                                    // annotation sets are wrapped together, so merging never nests
                                    // an empty set.
                                    if (combined.isEmpty()) {
                                        combined = other
                                    } else if (!other.isEmpty()) {
                                        combined = ka(arrayOf<ia>(combined, other))
                                    }
                                    first = la(combined)
                                }
                                first
                            }
                        if (entry != null) {
                            entries.add(entry)
                        }
                    }
                    merged = h65.b(entries)
                }
            }
            result = er7.d(result, null, merged, 1)
        }
        var expanded = mh5.i(result, markedNullable)
        // Only the outermost call wraps the result. Nested alias expansions pass false.
        if (wrapResult) {
            val annotations = descriptor.g0
            val arguments = context.X as List<*>
            expanded = uo7.c(expanded, pc7.d(g63.b, attributes, annotations, arguments, markedNullable))
        }
        return expanded
    }

    override fun F(argument: eh5): oh5 = kv6.p(argument)

    fun expandProjection(
        argument: eh5,
        context: wq4,
        parameter: ah5?,
        depth: Int,
    ): eh5? {
        val descriptor: av0 = context.y as c21
        // Depth limit guards against cyclic aliases.
        if (depth <= 100) {
            // When argument.c() is true, parameter must be non-null, or the !! throws.
            if (argument.c()) {
                return mh5.j(parameter!!)
            }
            val type = argument.b()
            val classifier = type.F().a()
            val substitution: eh5? =
                if (classifier is ah5) {
                    (context.Y as Map<Any?, *>)[classifier] as eh5?
                } else {
                    null
                }
            var variance = fo5.INVARIANT
            // With no substitution for a type parameter, only aliases and types passing mh5.c are
            // rewritten. Anything else comes back as the original argument.
            if (substitution == null) {
                val unwrapped = er7.a(argument.b().b0())
                if (!qc7.a(unwrapped) && mh5.c(unwrapped, by4.i0, null)) {
                    val owner = unwrapped.F()
                    val target = owner.a()
                    owner.parameters.size
                    unwrapped.x().size
                    if (target !is ah5) {
                        if (target is c21) {
                            // An alias already on the current expansion path is replaced by a
                            // RECURSIVE_TYPE_ALIAS error type instead of being expanded again, so
                            // cycles end early.
                            if (context.f(target)) {
                                val error: ue1 = xe1.c(we1.RECURSIVE_TYPE_ALIAS, target.name.x)
                                return q15(error, variance)
                            }
                            val arguments = unwrapped.x()
                            val expandedArguments = ArrayList<eh5?>(arguments.size)
                            for ((index, item) in arguments.withIndex()) {
                                expandedArguments.add(
                                    expandProjection(
                                        item as eh5,
                                        context,
                                        owner.parameters.get(index) as ah5,
                                        depth + 1,
                                    ),
                                )
                            }
                            val parameters = target.g0.parameters
                            val parameterKeys = ArrayList<Any?>(parameters.size)
                            for (item in parameters) {
                                parameterKeys.add((item as ah5).a())
                            }
                            val mapping = parameterKeys.zip(expandedArguments).toMap()
                            val nested =
                                uo7.c(
                                    expandAlias(
                                        wq4(context, target, expandedArguments, mapping),
                                        unwrapped.z(),
                                        unwrapped.K(),
                                        depth + 1,
                                        false,
                                    ),
                                    expandArguments(unwrapped, context, depth),
                                )
                            // The variance written on the original argument is kept for the
                            // expanded alias.
                            return q15(nested, argument.a())
                        }
                        val substituted = expandArguments(unwrapped, context, depth)
                        jh5.d(substituted)
                        for ((index, item) in substituted.x().withIndex()) {
                            val inner = item as eh5
                            if (!inner.c()) {
                                val innerType = inner.b()
                                if (!mh5.c(innerType, by4.h0, null)) {
                                    unwrapped.x().get(index) as eh5
                                    unwrapped.F().parameters.get(index) as ah5
                                }
                            }
                        }
                        return q15(substituted, argument.a())
                    }
                }
                return argument
            }
            // Same rule as above: a substitution with c() true needs a non-null parameter.
            if (substitution.c()) {
                return mh5.j(parameter!!)
            }
            val substitutedType = substitution.b().b0()
            var substitutionVariance = substitution.a()
            val argumentVariance = argument.a()
            // An invariant substitution takes the variance written at the use site. For example,
            // argument OUT with substitution INVARIANT becomes OUT, while argument OUT with
            // substitution IN stays IN.
            if (argumentVariance != substitutionVariance && argumentVariance != variance && substitutionVariance == variance) {
                substitutionVariance = argumentVariance
            }
            val parameterVariance = parameter?.C() ?: variance
            // Here variance is still INVARIANT. The result keeps the substitution's variance
            // unless the parameter declares a variance and the substitution is invariant. For
            // example, parameter IN with substitution INVARIANT gives INVARIANT, and parameter IN
            // with substitution IN gives IN.
            if (parameterVariance == substitutionVariance || parameterVariance == variance || substitutionVariance != variance) {
                variance = substitutionVariance
            }
            checkAnnotations(type.annotations, substitutedType.annotations)
            // The nullability written at the use site (type.K()) is applied to the substituted
            // type.
            var result = mh5.i(er7.a(substitutedType), type.K())
            var merged = type.z()
            if (!qc7.a(result)) {
                if (qc7.a(result)) {
                    merged = result.z()
                } else {
                    val own = result.z()
                    val registry = yf5.y
                    // This follows the same merge rule as expandAlias, with the use-site type's
                    // attributes as the first side.
                    if (!merged.isEmpty() || !own.isEmpty()) {
                        // Combine the entries registered under each attribute index.
                        val entries = ArrayList<la>()
                        for (id in (registry.y as ConcurrentHashMap<*, *>).values) {
                            val index = (id as Number).toInt()
                            var first = merged.x.get(index) as la?
                            val second = own.x.get(index) as la?
                            val entry: la? =
                                if (first == null) {
                                    second
                                } else {
                                    if (second != null) {
                                        var combined: ia = first.a
                                        val other: ia = second.a
                                        if (combined.isEmpty()) {
                                            combined = other
                                        } else if (!other.isEmpty()) {
                                            combined = ka(arrayOf<ia>(combined, other))
                                        }
                                        first = la(combined)
                                    }
                                    first
                                }
                            if (entry != null) {
                                entries.add(entry)
                            }
                        }
                        merged = h65.b(entries)
                    }
                }
                result = er7.d(result, null, merged, 1)
            }
            return q15(result, variance)
        }
        di3.p("Too deep recursion while expanding type alias ", descriptor.name)
        return null
    }

    override fun G(
        source: p82,
        types: List<*>,
    ) {
    }

    /**
     * When no simple form exists, or kv6.V returns null, the type is returned unchanged.
     */
    fun withNullabilityOrSelf(type: su2): su2 =
        kv6.g(type)?.let { simple ->
            kv6.V(simple, true)?.let { adjusted ->
                return@withNullabilityOrSelf adjusted
            }
        } ?: type

    override fun H(type: qg4): Boolean = kv6.z(kv6.S(type))

    fun createState(): bg5 =
        gv6.a(
            false,
            this,
            null,
            24,
        )

    override fun I(): bm5 = w83()

    /**
     * If kv6.e gives no wrapper or a null y, the type is cast to tv4 directly. A type of any other
     * kind throws ClassCastException.
     */
    fun toSimple(type: qg4): tv4 =
        kv6.e(type)?.let { wrapper ->
            wrapper.y?.let { return@toSimple it }
        } ?: type as tv4

    override fun J(type: rv4): dc0? = kv6.d(this, type)

    fun moveFile(
        source: File,
        target: File,
    ) {
        // The target is removed first. A failed delete is only logged, so the rename that follows
        // fails and raises IOException.
        deleteFile(target)
        if (!source.renameTo(target)) {
            throw IOException("failed to rename $source to $target")
        }
    }

    override suspend fun K(
        uri: Uri,
        file: File,
        resolver: ContentResolver,
    ): Any {
        ta7.a(ld2(file, uri, resolver, 0))
        val bounds = gt0(file)
        val options = bounds.X
        val rotated = bounds.Y
        // Width and height swap when the image is stored rotated.
        return rb2(
            if (rotated.value) {
                options.value.outHeight
            } else {
                options.value.outWidth
            },
            if (rotated.value) {
                options.value.outWidth
            } else {
                options.value.outHeight
            },
            file,
        )
    }

    fun expandArguments(
        type: rv4,
        context: wq4,
        depth: Int,
    ): rv4 {
        val owner = type.F()
        val arguments = type.x()
        val expanded = ArrayList<eh5?>(arguments.size)
        for ((index, item) in arguments.withIndex()) {
            val argument = item as eh5
            var result: eh5? =
                expandProjection(argument, context, owner.parameters.get(index) as ah5, depth + 1)
            // A null here means the depth limit was hit, and the !! throws.
            if (!result!!.c()) {
                val variance = result.a()
                // The nullability of the original argument's type is carried onto the expanded
                // type.
                val adjusted = mh5.h(result.b(), argument.b().K())
                result = q15(adjusted, variance)
            }
            expanded.add(result)
        }
        return er7.d(
            type,
            expanded,
            null,
            2,
        )
    }

    override fun L(type: qg4): rf0 = kv6.P(this, type)

    override fun M(type: qg4): Set<*> = kv6.N(this, type)

    override fun N(type: su2): nk5 = kv6.L(type)

    override fun O(argument: eh5): nk5 = kv6.n(this, argument)

    override fun P(type: qg4) {
        kv6.H(type)
    }

    override fun Q(owner: eg5): Int = kv6.M(owner)

    override fun R(
        parameter: ah5,
        owner: eg5,
    ): Boolean = kv6.r(parameter, owner)

    override fun S(type: su2): rv4 =
        kv6.f(type)?.let { bounds ->
            kv6.T(bounds)?.let { return@S it }
        } ?: kv6.g(type)!!

    override fun T(type: qg4): rv4? = kv6.V(type, false)

    override fun U(type: qg4): rv4? = kv6.V(type, true)

    override fun V(value: Any?): Any? = (value as h91?)?.let { h91.g(it.x) }

    override fun W(types: ArrayList<nk5>): nk5? {
        // An empty list is logged and yields null. A single type is returned as is, and no
        // intersection is built.
        return when (types.size) {
            0 -> {
                rp4.n("Expected some types")
                null
            }

            1 -> types.single()
            else -> {
                val simpleTypes = ArrayList<rv4>(types.size)
                var hasError = false
                var hasBounds = false

                for (type in types) {
                    // One error type makes the whole result an INTERSECTION_OF_ERROR_TYPES error.
                    // The loop still converts every type first.
                    hasError = hasError || qc7.a(type)
                    val simple =
                        when (type) {
                            is rv4 -> {
                                type
                            }

                            is yr1 -> {
                                // Flexible types add their y bound to the simple list. The upper
                                // bounds are then intersected separately and the two results are
                                // paired.
                                hasBounds = true
                                type.y
                            }

                            else -> {
                                // A type that is neither rv4 nor yr1 aborts the intersection with
                                // null.
                                eb2.a()
                                return null
                            }
                        }
                    simpleTypes.add(simple)
                }

                if (hasError) {
                    return xe1.c(
                        we1.INTERSECTION_OF_ERROR_TYPES,
                        types.toString(),
                    )
                }

                val intersector = xg5.a
                if (!hasBounds) {
                    intersector.b(simpleTypes)
                } else {
                    val upperTypes = ArrayList<Any?>(types.size)
                    for (type in types) {
                        upperTypes.add(f77.b(type))
                    }
                    pc7.a(
                        intersector.b(simpleTypes),
                        intersector.b(upperTypes),
                    )
                }
            }
        }
    }

    override fun X(type: su2): q15 = kv6.h(type)

    override fun Y(bounds: yr1): rv4? = kv6.T(bounds)

    override fun Z(
        first: qg4,
        second: qg4,
    ): Boolean = kv6.s(first, second)

    override fun a(
        bytes: ByteArray,
        offset: Int,
        length: Int,
    ): ByteArray = Arrays.copyOfRange(bytes, offset, length + offset)

    override fun a0(
        owner: eg5,
        index: Int,
    ): ah5 = kv6.m(owner, index)

    override fun apply(value: Any?): Any? = value

    override fun b(type: su2): Int = kv6.b(type)

    override fun b0(
        first: eg5,
        second: eg5,
    ): Boolean = kv6.a(first, second)

    fun checkAnnotations(
        first: ia,
        second: ia,
    ) {
        val keys = HashSet<Any?>()
        val iterator = first.iterator()
        while (iterator.hasNext()) {
            keys.add((iterator.next() as x9).f())
        }
        val otherIterator = second.iterator()
        while (otherIterator.hasNext()) {
            keys.contains((otherIterator.next() as x9).f())
        }
    }

    override fun c0(type: qg4): Boolean =
        kv6.g(type)?.let {
            kv6.d(this, toSimple(it))?.let { return@c0 true }
        } ?: false

    override fun create(): Any? =
        try {
            // If SHA-256 is unavailable, the error is passed to og1.k and null is returned.
            gm4(MessageDigest.getInstance("SHA-256"))
        } catch (error: NoSuchAlgorithmException) {
            og1.k(error)
            null
        }

    override fun d(marker: dc0): Boolean = marker is yb0

    override fun d0(type: su2): Boolean = type is lg3

    override fun e(type: qg4): Boolean = kv6.x(type)

    override fun e0(type: qg4) {
        kv6.I(type)
    }

    override fun f(error: Exception) {
        val logger = j93.Z
        // Nothing is logged unless the tag is enabled at error level.
        if (Log.isLoggable(logger.b, Log.ERROR)) {
            Log.e(
                "MobileVisionBase",
                logger.a("Error preloading model resource"),
                error,
            )
        }
    }

    override fun f0(argument: eh5): Boolean = kv6.G(argument)

    override fun g(arguments: xf5): Int =
        when (arguments) {
            is qg4 -> kv6.b(arguments as su2)
            is rf -> arguments.size
            else -> {
                // An unknown argument-list type is reported and counted as having zero arguments.
                di3
                    .i(
                        StringBuilder("unknown type argument list type: ").append(arguments),
                        arguments.javaClass.kotlin,
                    )
                0
            }
        }

    override fun g0(type: su2): yr1? = kv6.f(type)

    /**
     * Each call creates a new single-thread executor.
     */
    override fun get(): Any = si(Executors.newSingleThreadExecutor())

    override fun getReturnType(): gg4 = gg4.DOUBLE

    override fun h(type: su2) {
        kv6.f(type)
    }

    override fun h0(type: su2): dg5 =
        kv6.S(kv6.g(type) ?: t(type))

    override fun i(owner: eg5): Boolean = kv6.A(owner)

    override fun i0(owner: eg5): Boolean = kv6.z(owner)

    override fun j(marker: dc0): hf3 = kv6.R(marker)

    override fun j0(type: qg4): rv4 = kv6.i(type)

    override fun k(parameter: ah5): oh5 {
        val variance = parameter.C()
        return fr7.a(variance)
    }

    /**
     * Always throws, whatever the argument.
     */
    override fun k0(type: Class<*>): lo6 = throw IllegalStateException("This should never be called.")

    override fun l(marker: ac0): eh5 = kv6.O(marker)

    override fun l0(type: su2): rv4? =
        kv6.g(type)

    override fun m(owner: eg5): Boolean = kv6.u(owner)

    override fun m0(type: qg4): dc0? = kv6.d(this, toSimple(type))

    override fun n(type: qg4): Boolean =
        kv6.C(h0(type)) && !kv6.D(type)

    override fun n0(owner: eg5): Boolean = kv6.t(owner)

    override fun o(type: qg4): Boolean = kv6.u(kv6.S(type))

    override fun o0(marker: dc0): Boolean = kv6.F(marker)

    /**
     * True when kv6.B differs between the two bounds given by t and S.
     */
    override fun p(type: nk5): Boolean = kv6.B(t(type)) != kv6.B(S(type))

    override fun p0(owner: eg5): Boolean = kv6.C(owner)

    override fun q(
        type: qg4,
        index: Int,
    ): eh5? =
        if (index < 0 || index >= kv6.b(type)) {
            null
        } else {
            kv6.l(type, index)
        }

    override fun q0(source: p82): List<*> = emptyList<Any?>()

    override fun r(bounds: yr1): rv4? = kv6.J(bounds)

    override fun r0(
        arguments: xf5,
        index: Int,
    ): eh5? =
        when (arguments) {
            is tv4 ->
                kv6.l(arguments as su2, index)
            is rf -> arguments[index] as eh5
            else -> {
                // An unknown argument-list type is reported and yields null instead of an
                // argument.
                di3
                    .i(
                        StringBuilder("unknown type argument list type: ").append(arguments),
                        arguments.javaClass.kotlin,
                    )
                null
            }
        }

    override fun s(bounds: yr1): rv4? = kv6.T(bounds)

    override fun s0(owner: eg5): Boolean = kv6.v(owner)

    override fun t(type: su2): rv4 =
        kv6.f(type)?.let { bounds ->
            kv6.J(bounds)?.let { return@t it }
        } ?: kv6.g(type)!!

    override fun t0(
        type: su2,
        index: Int,
    ): eh5 = kv6.l(type, index)

    /**
     * Only typeIds 19 and 2 have a fixed name. All others use the default Object text.
     */
    override fun toString(): String =
        when (typeId) {
            19 -> "SharingStarted.Eagerly"
            2 -> "FileSystem.SYSTEM"
            else -> super.toString()
        }

    override fun u(marker: dc0): nk5 = kv6.K(marker)

    override fun u0(type: su2): Boolean =
        kv6.S(t(type)) != kv6.S(S(type))

    override fun v(
        owner: eg5,
    ): Collection<*> =
        (kv6.Q(owner))

    override fun v0(type: su2): Boolean = kv6.B(type)

    override fun w(owner: eg5): Boolean = kv6.w(owner)

    override fun w0(
        type: qg4,
        owner: eg5,
    ) {
    }

    override fun x(bounds: yr1): rv4? = kv6.J(bounds)

    override fun x0(type: qg4): xf5? = kv6.c(type)

    /**
     * This is wall-clock time, so it can jump when the device clock changes.
     */
    override fun y(): Long = System.currentTimeMillis()

    override fun y0(type: Class<*>): Boolean = false

    override fun z(type: qg4): dg5 = kv6.S(type)

    override fun z0(
        first: tv4,
        second: tv4,
    ): nk5 = kv6.k(this, first, second)

    companion object {
        @JvmField
        var sharedInstance: uj2? = null

        @JvmField
        var instance: TypeAliasExpander? = null

        // Shared instances are pre-built for typeIds 1 to 7.
        @JvmField
        val firstInstance: TypeAliasExpander = TypeAliasExpander(1)

        @JvmField
        val secondInstance: TypeAliasExpander = TypeAliasExpander(2)

        @JvmField
        val thirdInstance: TypeAliasExpander = TypeAliasExpander(3)

        @JvmField
        val fourthInstance: TypeAliasExpander = TypeAliasExpander(4)

        @JvmField
        val fifthInstance: TypeAliasExpander = TypeAliasExpander(5)

        @JvmField
        val sixthInstance: TypeAliasExpander = TypeAliasExpander(6)

        @JvmField
        val seventhInstance: TypeAliasExpander = TypeAliasExpander(7)
    }
}
