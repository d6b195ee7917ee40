/*
 * Implements a type-system context whose queries mostly delegate to TypeSystemFunctions, plus a
 * type-alias expander and small helpers for files, image size, byte copying, digests, executors,
 * logging and the clock. Alias expansion is mutually recursive. expandAlias expands an alias's
 * underlying type through expandProjection. That method substitutes mapped type parameters,
 * re-enters expandAlias for nested aliases and calls expandArguments for class arguments. The
 * recursive calls raise depth, so a limit of 100 ends runaway expansion. Instances hold no state
 * besides typeId, which only toString reads; the companion keeps seven prebuilt instances and two
 * nullable fields.
 */
package unnamed

import android.content.ContentResolver
import android.net.Uri
import android.util.Log
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.concurrent.Executors

// typeId selects which of the merged behaviours an instance stands for.
class TypeAliasExpander(@JvmField val typeId: Int) :
    TypeSystemContext,
    ImageSizeReader,
    ByteRangeCopier,
    ValueFunction,
    Factory,
    ErrorLogger,
    ExecutorSupplier,
    HasReturnType,
    sb2,
    NameCopier,
    Clock,
    lm6 {

    /**
     * Instances built through this constructor get typeId 16, for which toString falls back to the
     * default Object form.
     */
    constructor(dependency: fi3) : this(16)

    override fun captureStatus(marker: CapturedTypeMarker): CaptureStatus = TypeSystemFunctions.captureStatus(marker)

    override fun makeDefinitelyNotNull(type: TypeMarker): TypeMarker = TypeSystemFunctions.makeDefinitelyNotNull(this, type)

    /**
     * True only when the type has a simple form and asDefinitelyNotNullType finds a wrapper on
     * that simple form; otherwise false.
     */
    override fun isDefinitelyNotNullType(type: TypeMarker): Boolean =
        TypeSystemFunctions.asSimpleType(type)?.let { TypeSystemFunctions.asDefinitelyNotNullType(it) } != null

    /**
     * Reports only when delete fails and the file is still there, so a file that was already
     * missing passes silently. An existing file that can't be removed is reported, and the method
     * returns normally without throwing.
     */
    fun deleteFile(file: File) {
        if (!file.delete() && file.exists()) {
            Reporter.report("failed to delete ", file)
        }
    }

    override fun emptySubstitution(): TypeSubstitution = TypeSubstitution.empty()

    /**
     * Empties a directory depth-first but leaves the directory itself in place. Subdirectories are
     * emptied before their own delete is tried, since File.delete cannot remove a non-empty
     * directory. The first child that can't be deleted is reported and stops the loop, so later
     * siblings stay untouched.
     */
    fun deleteContents(file: File) {
        val files = file.listFiles()
        if (files != null) {
            for (child in files) {
                if (child.isDirectory) {
                    deleteContents(child)
                }
                if (!child.delete()) {
                    Reporter.report("failed to delete ", child)
                    break
                }
            }
        } else {
            // listFiles returns null when the path is not a directory or can't be read; that case
            // is reported and nothing is deleted.
            Reporter.report("not a readable directory: ", file)
        }
    }

    override fun simpleTypeOrNull(type: KotlinType): SimpleType? = TypeSystemFunctions.asSimpleType(type)

    fun exists(file: File): Boolean = file.exists()

    override fun isDefinitelyNotNullRigidType(type: RigidTypeMarker): Boolean = TypeSystemFunctions.asDefinitelyNotNullType(type) != null

    /**
     * Expands the alias held by context into a simple type. The underlying type is wrapped as an
     * invariant projection and passed to expandProjection at the current depth, which substitutes
     * the alias arguments. If that call returns null because depth passed 100, the !! throws
     * NullPointerException. An error result is returned as is. Otherwise the use-site attributes
     * are merged in and the use-site nullability is applied. When wrapResult is true, the alias
     * application is attached as an abbreviation.
     */
    fun expandAlias(
        context: TypeAliasExpansion,
        attributes: TypeAttributes,
        markedNullable: Boolean,
        depth: Int,
        wrapResult: Boolean,
    ): SimpleType {
        var merged = attributes
        val descriptor = context.alias
        val declared = descriptor.underlyingType
        val projection = expandProjection(TypeProjectionImpl(declared, Variance.INVARIANT), context, null, depth)
        val projectedType = projection!!.type
        // Flexible results are reduced to their lower bound before the error check and the
        // attribute merge.
        var result = SimpleTypes.lowerIfFlexible(projectedType)
        if (ErrorTypes.isError(result)) {
            return result
        }
        projection.projectionKind
        checkAnnotations(result.annotations, AttributeAnnotations.annotationsOf(attributes))
        if (!ErrorTypes.isError(result)) {
            if (ErrorTypes.isError(result)) {
                merged = result.attributes
            } else {
                val own = result.attributes
                val registry = TypeAttributes.Registry
                // When both attribute sets are empty the merge is skipped, and merged keeps the
                // use-site attributes unchanged.
                if (!attributes.isEmpty() || !own.isEmpty()) {
                    // Combine the entries registered under each attribute index.
                    val entries = ArrayList<AnnotationsTypeAttribute>()
                    // For each registered index, a slot present on one side only is kept as is.
                    // When both sides have one, their annotations are joined, and an empty side is
                    // dropped so a single non-empty set is not wrapped. For example, use-site @A
                    // and expanded @B give one attribute holding CompositeAnnotations of [@A, @B],
                    // use-site first.
                    for (index in registry.idPerType.values) {
                        var first = attributes.slots.get(index)
                        val second = own.slots.get(index)
                        val entry: AnnotationsTypeAttribute? =
                            if (first == null) {
                                second
                            } else {
                                if (second != null) {
                                    var combined: Annotations = first.annotations
                                    val other: Annotations = second.annotations
                                    if (combined.isEmpty()) {
                                        combined = other
                                    } else if (!other.isEmpty()) {
                                        combined = CompositeAnnotations(arrayOf<Annotations>(combined, other))
                                    }
                                    first = AnnotationsTypeAttribute(combined)
                                }
                                first
                            }
                        if (entry != null) {
                            entries.add(entry)
                        }
                    }
                    merged = TypeAttributesFactory.create(entries)
                }
            }
            // Only attributes are supplied here, with arguments null; expandArguments makes the
            // mirror call that supplies arguments and no attributes.
            result = SimpleTypes.replace(result, null, merged, 1)
        }
        // markedNullable comes from the use site, so an alias written as A? is made nullable after
        // expansion.
        var expanded = TypeUtils.makeNullableIfNeeded(result, markedNullable)
        if (wrapResult) {
            val typeConstructor = descriptor.typeConstructor
            val arguments = context.arguments
            // The abbreviation is a simple type on the alias's own type constructor, with the
            // use-site arguments, attributes and nullability and an empty member scope. It records
            // the alias application alongside the expanded type.
            expanded = Abbreviations.withAbbreviation(expanded, TypeFactory.simpleType(MemberScope.Empty, attributes, typeConstructor, arguments, markedNullable))
        }
        return expanded
    }

    override fun getVariance(argument: TypeProjection): TypeVariance = TypeSystemFunctions.getVariance(argument)

    /**
     * Expands one type argument inside an alias body and returns null only when depth exceeds 100.
     * A type parameter with an entry in context.mapping is replaced by that entry. A type without
     * such an entry that mentions an alias or type parameter is rewritten. Anything else is
     * returned unchanged.
     */
    fun expandProjection(
        argument: TypeProjection,
        context: TypeAliasExpansion,
        parameter: TypeParameter?,
        depth: Int,
    ): TypeProjection? {
        val descriptor: Declaration = context.alias
        // Depth limit guards against cyclic aliases.
        if (depth <= 100) {
            // When argument.isStarProjection is true, parameter must be non-null, or the !! throws.
            if (argument.isStarProjection) {
                return TypeUtils.starProjection(parameter!!)
            }
            val type = argument.type
            val classifier = type.constructor.declaration
            val substitution: TypeProjection? =
                if (classifier is TypeParameter) {
                    (context.mapping as Map<Any?, *>)[classifier] as TypeProjection?
                } else {
                    null
                }
            // variance starts as INVARIANT and also serves as the invariant constant in the
            // comparisons below.
            var variance = Variance.INVARIANT
            // With no substitution for a type parameter, only aliases and types passing
            // TypeUtils.contains are rewritten. Anything else comes back as the original argument.
            if (substitution == null) {
                val unwrapped = SimpleTypes.lowerIfFlexible(argument.type.unwrap())
                // Only types that mention an alias or a type parameter somewhere inside are
                // rewritten. Error types and all other types reach the final return of the
                // unchanged argument.
                if (!ErrorTypes.isError(unwrapped) && TypeUtils.contains(unwrapped, TypePredicates.isAliasOrTypeParameter, null)) {
                    val owner = unwrapped.constructor
                    val target = owner.declaration
                    owner.parameters.size
                    unwrapped.arguments.size
                    // A type parameter arriving here had no mapping, so it also ends at the
                    // unchanged return below.
                    if (target !is TypeParameter) {
                        if (target is TypeAlias) {
                            // Recursion is checked before the nested alias is expanded. A
                            // self-referencing alias becomes an error type of kind
                            // RECURSIVE_TYPE_ALIAS named after it, with invariant variance,
                            // instead of recursing until the depth limit.
                            if (context.isRecursion(target)) {
                                val error: ErrorType = ErrorTypeFactory.create(ErrorTypeKind.RECURSIVE_TYPE_ALIAS, target.name.identifier)
                                return TypeProjectionImpl(error, variance)
                            }
                            val arguments = unwrapped.arguments
                            val expandedArguments = ArrayList<TypeProjection?>(arguments.size)
                            // Each argument of the nested alias use is expanded in the outer
                            // context first, so outer parameters inside it are substituted before
                            // the nested alias sees them. Arguments pair with owner.parameters by
                            // index.
                            for ((index, item) in arguments.withIndex()) {
                                expandedArguments.add(
                                    expandProjection(
                                        item,
                                        context,
                                        owner.parameters.get(index),
                                        depth + 1,
                                    ),
                                )
                            }
                            val parameters = target.typeConstructor.parameters
                            val parameterKeys = ArrayList<Any?>(parameters.size)
                            for (item in parameters) {
                                parameterKeys.add(item.key())
                            }
                            // Keys from the nested alias's parameters are paired with the expanded
                            // arguments by position. zip stops at the shorter list, so surplus
                            // entries on either side get no mapping.
                            val mapping = parameterKeys.zip(expandedArguments).toMap()
                            // The nested alias is expanded in a child TypeAliasExpansion with
                            // wrapResult false. Its abbreviation is set here instead, from the
                            // use-site type with its arguments expanded in the outer context. The
                            // outer projection kind is kept.
                            val nested =
                                Abbreviations.withAbbreviation(
                                    expandAlias(
                                        TypeAliasExpansion(context, target, expandedArguments, mapping),
                                        unwrapped.attributes,
                                        unwrapped.isMarkedNullable,
                                        depth + 1,
                                        false,
                                    ),
                                    expandArguments(unwrapped, context, depth),
                                )
                            return TypeProjectionImpl(nested, argument.projectionKind)
                        }
                        // A non-alias type keeps its constructor; only its arguments are expanded,
                        // and the outer projection kind is preserved.
                        val substituted = expandArguments(unwrapped, context, depth)
                        SubstitutionFactory.create(substituted)
                        for ((index, inner) in substituted.arguments.withIndex()) {
                            if (!inner.isStarProjection) {
                                val innerType = inner.type
                                if (!TypeUtils.contains(innerType, TypePredicates.isTypeParameter, null)) {
                                    unwrapped.arguments.get(index)
                                    unwrapped.constructor.parameters.get(index)
                                }
                            }
                        }
                        return TypeProjectionImpl(substituted, argument.projectionKind)
                    }
                }
                return argument
            }
            // Same rule as above: a substitution with isStarProjection true needs a non-null parameter.
            if (substitution.isStarProjection) {
                return TypeUtils.starProjection(parameter!!)
            }
            val substitutedType = substitution.type.unwrap()
            var substitutionVariance = substitution.projectionKind
            val argumentVariance = argument.projectionKind
            // An invariant substitution takes the use-site argument's projection kind. For
            // example, argument out T with T mapped to the invariant String gives OUT. A
            // substitution with its own kind, such as in String, keeps that kind.
            if (argumentVariance != substitutionVariance && argumentVariance != variance && substitutionVariance == variance) {
                substitutionVariance = argumentVariance
            }
            // A null parameter falls back to INVARIANT. The assignment below is skipped only when
            // substitutionVariance is already INVARIANT, so variance ends equal to
            // substitutionVariance either way. For example, parameter out with an invariant
            // substitution skips it and stays INVARIANT.
            val parameterVariance = parameter?.variance ?: variance
            if (parameterVariance == substitutionVariance || parameterVariance == variance || substitutionVariance != variance) {
                variance = substitutionVariance
            }
            checkAnnotations(type.annotations, substitutedType.annotations)
            // The nullability written at the use site (type.isMarkedNullable) is applied to the substituted
            // type.
            var result = TypeUtils.makeNullableIfNeeded(SimpleTypes.lowerIfFlexible(substitutedType), type.isMarkedNullable)
            // Attributes merge by the same per-index rule as in expandAlias, with the use-site
            // type's attributes first and the substituted type's second.
            var merged = type.attributes
            if (!ErrorTypes.isError(result)) {
                if (ErrorTypes.isError(result)) {
                    merged = result.attributes
                } else {
                    val own = result.attributes
                    val registry = TypeAttributes.Registry
                    if (!merged.isEmpty() || !own.isEmpty()) {
                        // Combine the entries registered under each attribute index.
                        val entries = ArrayList<AnnotationsTypeAttribute>()
                        for (index in registry.idPerType.values) {
                            var first = merged.slots.get(index)
                            val second = own.slots.get(index)
                            val entry: AnnotationsTypeAttribute? =
                                if (first == null) {
                                    second
                                } else {
                                    if (second != null) {
                                        var combined: Annotations = first.annotations
                                        val other: Annotations = second.annotations
                                        if (combined.isEmpty()) {
                                            combined = other
                                        } else if (!other.isEmpty()) {
                                            combined = CompositeAnnotations(arrayOf<Annotations>(combined, other))
                                        }
                                        first = AnnotationsTypeAttribute(combined)
                                    }
                                    first
                                }
                            if (entry != null) {
                                entries.add(entry)
                            }
                        }
                        merged = TypeAttributesFactory.create(entries)
                    }
                }
                result = SimpleTypes.replace(result, null, merged, 1)
            }
            // The result carries the reconciled variance, not the argument's own projection kind.
            return TypeProjectionImpl(result, variance)
        }
        DiagnosticReporter.report("Too deep recursion while expanding type alias ", descriptor.name)
        return null
    }

    override fun G(
        source: p82,
        types: List<*>,
    ) {
    }

    /**
     * When no simple form exists, or TypeSystemFunctions.withNullability returns null, the type is
     * returned unchanged.
     */
    fun withNullabilityOrSelf(type: TypeMarker): TypeMarker =
        TypeSystemFunctions.asSimpleType(type)?.let { simple ->
            TypeSystemFunctions.withNullability(simple, true)?.let { adjusted ->
                return@withNullabilityOrSelf adjusted
            }
        } ?: type

    override fun isTypeParameterType(type: RigidTypeMarker): Boolean = TypeSystemFunctions.isTypeParameterConstructor(TypeSystemFunctions.typeConstructor(type))

    /**
     * Builds a new TypeCheckerState on every call, handing this instance to
     * TypeCheckerStates.create with the other fixed arguments.
     */
    fun createState(): TypeCheckerState =
        TypeCheckerStates.create(
            false,
            this,
            null,
            24,
        )

    override fun I(): bm5 = w83()

    /**
     * If TypeSystemFunctions.asDefinitelyNotNullType gives no wrapper or a null original, the type
     * is cast to SimpleTypeMarker directly. A type of any other kind throws ClassCastException.
     */
    fun toSimple(type: RigidTypeMarker): SimpleTypeMarker =
        TypeSystemFunctions.asDefinitelyNotNullType(type)?.let { wrapper ->
            wrapper.original?.let { return@toSimple it }
        } ?: type as SimpleTypeMarker

    override fun asCapturedType(type: SimpleType): CapturedTypeMarker? = TypeSystemFunctions.asCapturedType(this, type)

    /**
     * Replaces target with source. deleteFile only reports a failed delete, so a target that can't
     * be removed still reaches renameTo. Whether a rename over an existing file succeeds depends
     * on the platform; any failure throws IOException naming both paths.
     */
    fun moveFile(
        source: File,
        target: File,
    ) {
        deleteFile(target)
        if (!source.renameTo(target)) {
            throw IOException("failed to rename $source to $target")
        }
    }

    /**
     * Copies the content behind uri into file through IoRunner.run, then reads the bounds from
     * that local copy. file is returned as the third field of ImageSize.
     */
    override suspend fun readImageSize(
        uri: Uri,
        file: File,
        resolver: ContentResolver,
    ): Any {
        IoRunner.run(UriToFileCopy(file, uri, resolver, 0))
        val bounds = ImageBounds(file)
        val options = bounds.options
        val rotated = bounds.rotated
        // Width and height swap when the image is stored rotated.
        return ImageSize(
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

    /**
     * Rebuilds type with each argument passed through expandProjection at depth + 1, matched by
     * index to the constructor's parameters. The !! throws NullPointerException once the depth
     * limit makes expandProjection return null. Star projections are kept as returned. Other
     * arguments get the nullability of the original argument reapplied, so a T? slot with T mapped
     * to String stays String?.
     */
    fun expandArguments(
        type: SimpleType,
        context: TypeAliasExpansion,
        depth: Int,
    ): SimpleType {
        val owner = type.constructor
        val arguments = type.arguments
        val expanded = ArrayList<TypeProjection?>(arguments.size)
        for ((index, argument) in arguments.withIndex()) {
            var result: TypeProjection? =
                expandProjection(argument, context, owner.parameters.get(index), depth + 1)
            if (!result!!.isStarProjection) {
                val variance = result.projectionKind
                val adjusted = TypeUtils.makeUnwrappedNullableIfNeeded(result.type, argument.type.isMarkedNullable)
                result = TypeProjectionImpl(adjusted, variance)
            }
            expanded.add(result)
        }
        return SimpleTypes.replace(
            type,
            expanded,
            null,
            2,
        )
    }

    override fun substitutionSupertypePolicy(type: RigidTypeMarker): SupertypesPolicy = TypeSystemFunctions.substitutionSupertypePolicy(this, type)

    override fun allSupertypes(type: RigidTypeMarker): Set<*> = TypeSystemFunctions.allSupertypes(this, type)

    override fun unwrap(type: TypeMarker): UnwrappedType = TypeSystemFunctions.unwrap(type)

    override fun getType(argument: TypeProjection): UnwrappedType = TypeSystemFunctions.getType(this, argument)

    override fun requireSimpleType(type: RigidTypeMarker) {
        TypeSystemFunctions.requireSimpleType(type)
    }

    override fun parametersCount(owner: TypeConstructorMarker): Int = TypeSystemFunctions.parametersCount(owner)

    override fun isParameterOf(
        parameter: TypeParameter,
        owner: TypeConstructorMarker,
    ): Boolean = TypeSystemFunctions.isParameterOf(parameter, owner)

    /**
     * A flexible type gives its upper bound. A non-flexible type, or a flexible one whose
     * upperBound is null, falls back to asSimpleType. The !! throws NullPointerException when that
     * is null too.
     */
    override fun upperBoundIfFlexible(type: TypeMarker): SimpleType =
        TypeSystemFunctions.asFlexibleType(type)?.let { bounds ->
            TypeSystemFunctions.upperBound(bounds)?.let { return@upperBoundIfFlexible it }
        } ?: TypeSystemFunctions.asSimpleType(type)!!

    override fun makeNonNullable(type: RigidTypeMarker): SimpleType? = TypeSystemFunctions.withNullability(type, false)

    override fun makeNullable(type: RigidTypeMarker): SimpleType? = TypeSystemFunctions.withNullability(type, true)

    /**
     * Builds a new Name from the identifier of the given one. Null passes through as null, and a
     * non-Name value throws ClassCastException.
     */
    override fun copyName(value: Any?): Any? = (value as Name?)?.let { Name.of(it.identifier) }

    /**
     * An empty list is reported and yields null. A single type is returned as it is, without the
     * error or kind checks below.
     */
    override fun intersectTypes(types: ArrayList<UnwrappedType>): UnwrappedType? {
        return when (types.size) {
            0 -> {
                Reporter.report("Expected some types")
                null
            }

            1 -> types.single()
            else -> {
                val simpleTypes = ArrayList<SimpleType>(types.size)
                var hasError = false
                var hasBounds = false

                // hasError is acted on only after the loop. A type that is neither simple nor
                // flexible therefore returns null even when an earlier input was an error.
                for (type in types) {
                    hasError = hasError || ErrorTypes.isError(type)
                    val simple =
                        when (type) {
                            is SimpleType -> {
                                type
                            }

                            is FlexibleType -> {
                                // Flexible types add their lower bound to the simple list. The upper
                                // bounds are then intersected separately and the two results are
                                // paired.
                                hasBounds = true
                                type.lowerBound
                            }

                            else -> {
                                // A type that is neither SimpleType nor FlexibleType aborts the
                                // intersection with null.
                                UnexpectedTypeReporter.report()
                                return null
                            }
                        }
                    simpleTypes.add(simple)
                }

                // Any error input turns the whole result into one error type of kind
                // INTERSECTION_OF_ERROR_TYPES, described by the list's toString.
                if (hasError) {
                    return ErrorTypeFactory.create(
                        ErrorTypeKind.INTERSECTION_OF_ERROR_TYPES,
                        types.toString(),
                    )
                }

                val intersector = TypeIntersector.instance
                // Without flexible inputs, the list holds the input types themselves and one
                // intersection is enough.
                if (!hasBounds) {
                    intersector.intersectTypes(simpleTypes)
                } else {
                    // With at least one flexible input, the lower bounds and each input's
                    // upperIfFlexible are intersected separately. The two results become the
                    // bounds of one flexible type.
                    val upperTypes = ArrayList<Any?>(types.size)
                    for (type in types) {
                        upperTypes.add(FlexibleBounds.upperIfFlexible(type))
                    }
                    TypeFactory.flexibleType(
                        intersector.intersectTypes(simpleTypes),
                        intersector.intersectTypes(upperTypes),
                    )
                }
            }
        }
    }

    override fun asTypeArgument(type: TypeMarker): TypeProjectionImpl = TypeSystemFunctions.asTypeArgument(type)

    override fun upperBound(bounds: FlexibleType): SimpleType? = TypeSystemFunctions.upperBound(bounds)

    override fun identicalArguments(
        first: RigidTypeMarker,
        second: RigidTypeMarker,
    ): Boolean = TypeSystemFunctions.identicalArguments(first, second)

    /**
     * Copies length bytes starting at offset: offset 2 and length 3 give indices 2, 3 and 4.
     * Arrays.copyOfRange throws IllegalArgumentException for a negative length and
     * ArrayIndexOutOfBoundsException for an offset below 0 or beyond the array's size. It pads
     * with zeros when offset + length runs past the end.
     */
    override fun copyRange(
        bytes: ByteArray,
        offset: Int,
        length: Int,
    ): ByteArray = Arrays.copyOfRange(bytes, offset, length + offset)

    override fun getParameter(
        owner: TypeConstructorMarker,
        index: Int,
    ): TypeParameter = TypeSystemFunctions.getParameter(owner, index)

    /**
     * Identity: returns its argument unchanged.
     */
    override fun apply(value: Any?): Any? = value

    override fun argumentsCount(type: TypeMarker): Int = TypeSystemFunctions.argumentsCount(type)

    override fun areEqualTypeConstructors(
        first: TypeConstructorMarker,
        second: TypeConstructorMarker,
    ): Boolean = TypeSystemFunctions.areEqualTypeConstructors(first, second)

    /**
     * Collects the fqName of every annotation in first into a HashSet, then looks up each
     * annotation name of second in that set. The method returns nothing and changes neither
     * argument.
     */
    fun checkAnnotations(
        first: Annotations,
        second: Annotations,
    ) {
        val keys = HashSet<Any?>()
        val iterator = first.iterator()
        while (iterator.hasNext()) {
            keys.add(iterator.next().fqName)
        }
        val otherIterator = second.iterator()
        while (otherIterator.hasNext()) {
            keys.contains(otherIterator.next().fqName)
        }
    }

    /**
     * False when the type has no simple form. Otherwise toSimple unwraps a definitely-not-null
     * wrapper before asCapturedType is asked.
     */
    override fun isCapturedType(type: RigidTypeMarker): Boolean =
        TypeSystemFunctions.asSimpleType(type)?.let {
            TypeSystemFunctions.asCapturedType(this, toSimple(it))?.let { return@isCapturedType true }
        } ?: false

    /**
     * Each call returns a new DigestHolder around a newly obtained SHA-256 MessageDigest, so
     * holders share no digest state.
     */
    override fun create(): Any? =
        try {
            // If SHA-256 is unavailable, the error is passed to ErrorReporter.report and null is returned.
            DigestHolder(MessageDigest.getInstance("SHA-256"))
        } catch (error: NoSuchAlgorithmException) {
            ErrorReporter.report(error)
            null
        }

    override fun isCapturedTypeInstance(marker: CapturedTypeMarker): Boolean = marker is CapturedType

    override fun isDefinitelyNotNull(type: TypeMarker): Boolean = type is DefinitelyNotNullType

    override fun isError(type: RigidTypeMarker): Boolean = TypeSystemFunctions.isError(type)

    override fun requireNotError(type: RigidTypeMarker) {
        TypeSystemFunctions.requireNotError(type)
    }

    /**
     * The message passes through logger.format, and the exception goes to Log.e so its stack trace
     * is written with it.
     */
    override fun logError(error: Exception) {
        val logger = TaggedLogger.mobileVisionBase
        // Nothing is logged unless the tag is enabled at error level.
        if (Log.isLoggable(logger.tag, Log.ERROR)) {
            Log.e(
                "MobileVisionBase",
                logger.format("Error preloading model resource"),
                error,
            )
        }
    }

    override fun isStarProjection(argument: TypeProjection): Boolean = TypeSystemFunctions.isStarProjection(argument)

    /**
     * Unknown list kinds are reported with their class and counted as 0 instead of throwing.
     */
    override fun argumentListSize(arguments: TypeArgumentListMarker): Int =
        when (arguments) {
            is RigidTypeMarker -> TypeSystemFunctions.argumentsCount(arguments)
            is TypeArgumentList -> arguments.size
            else -> {
                DiagnosticReporter
                    .report(
                        StringBuilder("unknown type argument list type: ").append(arguments),
                        arguments.javaClass.kotlin,
                    )
                0
            }
        }

    override fun asFlexibleType(type: TypeMarker): FlexibleType? = TypeSystemFunctions.asFlexibleType(type)

    /**
     * Every call creates a separate single-thread executor with its own worker thread, wrapped in
     * DelegatingExecutor.
     */
    override fun get(): Any = DelegatingExecutor(Executors.newSingleThreadExecutor())

    override fun getReturnType(): ReturnType = ReturnType.DOUBLE

    override fun h(type: TypeMarker) {
        TypeSystemFunctions.asFlexibleType(type)
    }

    /**
     * Uses the simple form when there is one, else the lower bound of a flexible type.
     * lowerBoundIfFlexible throws NullPointerException when neither exists.
     */
    override fun typeConstructor(type: TypeMarker): TypeConstructor =
        TypeSystemFunctions.typeConstructor(TypeSystemFunctions.asSimpleType(type) ?: lowerBoundIfFlexible(type))

    override fun isCapturedTypeConstructor(owner: TypeConstructorMarker): Boolean = TypeSystemFunctions.isCapturedTypeConstructor(owner)

    override fun isTypeParameterTypeConstructor(owner: TypeConstructorMarker): Boolean = TypeSystemFunctions.isTypeParameterConstructor(owner)

    override fun capturedTypeConstructor(marker: CapturedTypeMarker): CapturedTypeConstructorMarker = TypeSystemFunctions.capturedTypeConstructor(marker)

    override fun originalIfDefinitelyNotNull(type: RigidTypeMarker): SimpleType = TypeSystemFunctions.originalIfDefinitelyNotNull(type)

    override fun getVariance(parameter: TypeParameter): TypeVariance = VarianceMapping.toTypeVariance(parameter.variance)

    /**
     * Always throws IllegalStateException and never returns.
     */
    override fun k0(type: Class<*>): lo6 = throw IllegalStateException("This should never be called.")

    override fun projection(marker: CapturedTypeConstructor): TypeProjection = TypeSystemFunctions.projection(marker)

    override fun asSimpleType(type: TypeMarker): SimpleType? =
        TypeSystemFunctions.asSimpleType(type)

    override fun isIntersection(owner: TypeConstructorMarker): Boolean = TypeSystemFunctions.isIntersection(owner)

    override fun asCapturedTypeUnwrappingDefinitelyNotNull(type: RigidTypeMarker): CapturedTypeMarker? = TypeSystemFunctions.asCapturedType(this, toSimple(type))

    /**
     * True only for a class constructor whose rigid type is not marked nullable; a nullable class
     * type gives false.
     */
    override fun isNotNullableClassType(type: RigidTypeMarker): Boolean =
        TypeSystemFunctions.isClassConstructor(typeConstructor(type)) && !TypeSystemFunctions.isRigidTypeMarkedNullable(type)

    override fun isErrorTypeConstructor(owner: TypeConstructorMarker): Boolean = TypeSystemFunctions.isErrorTypeConstructor(owner)

    override fun isIntersectionType(type: RigidTypeMarker): Boolean = TypeSystemFunctions.isIntersection(TypeSystemFunctions.typeConstructor(type))

    override fun isCapturedFromStarProjection(marker: CapturedTypeMarker): Boolean = TypeSystemFunctions.isCapturedFromStarProjection(marker)

    /**
     * True when TypeSystemFunctions.isMarkedNullable differs between the two bounds given by
     * lowerBoundIfFlexible and upperBoundIfFlexible.
     */
    override fun hasFlexibleNullability(type: UnwrappedType): Boolean = TypeSystemFunctions.isMarkedNullable(lowerBoundIfFlexible(type)) != TypeSystemFunctions.isMarkedNullable(upperBoundIfFlexible(type))

    override fun isClassTypeConstructor(owner: TypeConstructorMarker): Boolean = TypeSystemFunctions.isClassConstructor(owner)

    /**
     * Checks the index against argumentsCount first: with two arguments, index 2 or -1 gives null
     * instead of reaching getArgument.
     */
    override fun getArgumentOrNull(
        type: RigidTypeMarker,
        index: Int,
    ): TypeProjection? =
        if (index < 0 || index >= TypeSystemFunctions.argumentsCount(type)) {
            null
        } else {
            TypeSystemFunctions.getArgument(type, index)
        }

    override fun q0(source: p82): List<*> = emptyList<Any?>()

    override fun lowerBound(bounds: FlexibleType): SimpleType? = TypeSystemFunctions.lowerBound(bounds)

    /**
     * A SimpleTypeMarker reads through getArgument and a TypeArgumentList through its index
     * operator. Any other list kind is reported and gives null, just as argumentListSize gives 0
     * for it.
     */
    override fun getArgumentFromList(
        arguments: TypeArgumentListMarker,
        index: Int,
    ): TypeProjection? =
        when (arguments) {
            is SimpleTypeMarker ->
                TypeSystemFunctions.getArgument(arguments, index)
            is TypeArgumentList -> arguments[index]
            else -> {
                DiagnosticReporter
                    .report(
                        StringBuilder("unknown type argument list type: ").append(arguments),
                        arguments.javaClass.kotlin,
                    )
                null
            }
        }

    override fun flexibleUpperBound(bounds: FlexibleType): SimpleType? = TypeSystemFunctions.upperBound(bounds)

    override fun isTypeAliasTypeConstructor(owner: TypeConstructorMarker): Boolean = TypeSystemFunctions.isTypeAliasConstructor(owner)

    /**
     * Same fallback as upperBoundIfFlexible but with the lower bound, including the
     * NullPointerException when no form exists.
     */
    override fun lowerBoundIfFlexible(type: TypeMarker): SimpleType =
        TypeSystemFunctions.asFlexibleType(type)?.let { bounds ->
            TypeSystemFunctions.lowerBound(bounds)?.let { return@lowerBoundIfFlexible it }
        } ?: TypeSystemFunctions.asSimpleType(type)!!

    override fun getArgument(
        type: TypeMarker,
        index: Int,
    ): TypeProjection = TypeSystemFunctions.getArgument(type, index)

    /**
     * Only typeId 19 and 2 have fixed names. Every other id, including the companion's 1 and 3 to
     * 7 and the 16 from the secondary constructor, uses the default Object form.
     */
    override fun toString(): String =
        when (typeId) {
            19 -> "SharingStarted.Eagerly"
            2 -> "FileSystem.SYSTEM"
            else -> super.toString()
        }

    override fun capturedProjectionType(marker: CapturedTypeMarker): UnwrappedType = TypeSystemFunctions.capturedProjectionType(marker)

    /**
     * For a non-flexible type both bound helpers return its simple form, so the result is false.
     * Only a flexible type whose bounds have different constructors gives true.
     */
    override fun hasDifferentBoundConstructors(type: TypeMarker): Boolean =
        TypeSystemFunctions.typeConstructor(lowerBoundIfFlexible(type)) != TypeSystemFunctions.typeConstructor(upperBoundIfFlexible(type))

    override fun supertypes(
        owner: TypeConstructorMarker,
    ): Collection<*> =
        TypeSystemFunctions.supertypes(owner)

    override fun isMarkedNullable(type: TypeMarker): Boolean = TypeSystemFunctions.isMarkedNullable(type)

    override fun hasDeclaration(owner: TypeConstructorMarker): Boolean = TypeSystemFunctions.hasDeclaration(owner)

    override fun w0(
        type: RigidTypeMarker,
        owner: TypeConstructorMarker,
    ) {
    }

    override fun flexibleLowerBound(bounds: FlexibleType): SimpleType? = TypeSystemFunctions.lowerBound(bounds)

    override fun asArgumentList(type: RigidTypeMarker): TypeArgumentListMarker? = TypeSystemFunctions.asArgumentList(type)

    /**
     * Wall-clock time, so consecutive readings can go backwards if the system clock is changed.
     */
    override fun currentTimeMillis(): Long = System.currentTimeMillis()

    override fun y0(type: Class<*>): Boolean = false

    override fun rigidTypeConstructor(type: RigidTypeMarker): TypeConstructor = TypeSystemFunctions.typeConstructor(type)

    override fun createFlexibleType(
        first: SimpleTypeMarker,
        second: SimpleTypeMarker,
    ): UnwrappedType = TypeSystemFunctions.createFlexibleType(this, first, second)

    companion object {
        // sharedInstance and instance start as null and are not assigned anywhere in this class;
        // callers read and write them directly.
        @JvmField
        var sharedInstance: uj2? = null

        @JvmField
        var instance: TypeAliasExpander? = null

        // The seven fixed instances are built once, when the companion is first initialised, with
        // typeId 1 through 7.
        @JvmField
        val firstInstance: TypeAliasExpander = TypeAliasExpander(1)

        // typeId 2, so toString on this instance returns FileSystem.SYSTEM.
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
