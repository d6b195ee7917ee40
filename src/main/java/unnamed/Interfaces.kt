/*
 * Declares the contracts the program is written against: one wide interface of type-system queries
 * over the marker types of the type model, and single-method interfaces for reading an image size,
 * copying bytes, logging errors, and supplying an executor, a factory result and the time. The
 * queries take markers rather than model classes, so an implementation has to cast;
 * TypeSystemFunctions casts directly, and a marker of another kind ends in ClassCastException.
 * Several results are typed Any, so callers cast them to the concrete types they expect.
 */
package unnamed

import android.content.ContentResolver
import android.net.Uri
import java.io.File

// The type-system context: queries over the type model, backed by TypeSystemFunctions.
interface TypeSystemContext {
    fun captureStatus(marker: CapturedTypeMarker): CaptureStatus

    /**
     * TypeSystemFunctions.makeDefinitelyNotNull wraps only a nullable SimpleType and returns any
     * other marker unchanged.
     */
    fun makeDefinitelyNotNull(type: TypeMarker): TypeMarker

    fun isDefinitelyNotNullType(type: TypeMarker): Boolean

    fun emptySubstitution(): TypeSubstitution

    fun simpleTypeOrNull(type: KotlinType): SimpleType?

    fun isDefinitelyNotNullRigidType(type: RigidTypeMarker): Boolean

    fun getVariance(argument: TypeProjection): TypeVariance

    fun isTypeParameterType(type: RigidTypeMarker): Boolean

    fun I(): bm5

    fun asCapturedType(type: SimpleType): CapturedTypeMarker?

    fun substitutionSupertypePolicy(type: RigidTypeMarker): SupertypesPolicy

    fun allSupertypes(type: RigidTypeMarker): Set<*>

    fun unwrap(type: TypeMarker): UnwrappedType

    fun getType(argument: TypeProjection): UnwrappedType

    /**
     * Returns nothing; the matching TypeSystemFunctions check reports failure by throwing
     * IllegalArgumentException, as does requireNotError.
     */
    fun requireSimpleType(type: RigidTypeMarker)

    fun parametersCount(owner: TypeConstructorMarker): Int

    fun isParameterOf(parameter: TypeParameter, owner: TypeConstructorMarker): Boolean

    fun upperBoundIfFlexible(type: TypeMarker): SimpleType

    /**
     * The result is nullable because TypeSystemFunctions.withNullability gives null for a marker
     * that is not a SimpleType, such as a flexible type.
     */
    fun makeNonNullable(type: RigidTypeMarker): SimpleType?

    fun makeNullable(type: RigidTypeMarker): SimpleType?

    fun intersectTypes(types: ArrayList<UnwrappedType>): UnwrappedType?

    fun asTypeArgument(type: TypeMarker): TypeProjectionImpl

    fun upperBound(bounds: FlexibleType): SimpleType?

    fun identicalArguments(first: RigidTypeMarker, second: RigidTypeMarker): Boolean

    fun getParameter(owner: TypeConstructorMarker, index: Int): TypeParameter

    fun argumentsCount(type: TypeMarker): Int

    /**
     * TypeSystemFunctions compares with ==, and TypeConstructor does not override equals, so only
     * the same instance counts as equal.
     */
    fun areEqualTypeConstructors(first: TypeConstructorMarker, second: TypeConstructorMarker): Boolean

    fun isCapturedType(type: RigidTypeMarker): Boolean

    fun isCapturedTypeInstance(marker: CapturedTypeMarker): Boolean

    fun isDefinitelyNotNull(type: TypeMarker): Boolean

    fun isError(type: RigidTypeMarker): Boolean

    fun requireNotError(type: RigidTypeMarker)

    fun isStarProjection(argument: TypeProjection): Boolean

    fun argumentListSize(arguments: TypeArgumentListMarker): Int

    fun asFlexibleType(type: TypeMarker): FlexibleType?

    fun h(type: TypeMarker)

    /**
     * Takes any type marker, while rigidTypeConstructor takes only rigid ones; for a flexible type
     * the model answers with its lower bound's constructor.
     */
    fun typeConstructor(type: TypeMarker): TypeConstructor

    fun isCapturedTypeConstructor(owner: TypeConstructorMarker): Boolean

    fun isTypeParameterTypeConstructor(owner: TypeConstructorMarker): Boolean

    fun capturedTypeConstructor(marker: CapturedTypeMarker): CapturedTypeConstructorMarker

    fun originalIfDefinitelyNotNull(type: RigidTypeMarker): SimpleType

    fun getVariance(parameter: TypeParameter): TypeVariance

    fun projection(marker: CapturedTypeConstructor): TypeProjection

    fun asSimpleType(type: TypeMarker): SimpleType?

    fun isIntersection(owner: TypeConstructorMarker): Boolean

    fun asCapturedTypeUnwrappingDefinitelyNotNull(type: RigidTypeMarker): CapturedTypeMarker?

    fun isNotNullableClassType(type: RigidTypeMarker): Boolean

    fun isErrorTypeConstructor(owner: TypeConstructorMarker): Boolean

    fun isIntersectionType(type: RigidTypeMarker): Boolean

    fun isCapturedFromStarProjection(marker: CapturedTypeMarker): Boolean

    fun hasFlexibleNullability(type: UnwrappedType): Boolean

    fun isClassTypeConstructor(owner: TypeConstructorMarker): Boolean

    fun getArgumentOrNull(type: RigidTypeMarker, index: Int): TypeProjection?

    fun lowerBound(bounds: FlexibleType): SimpleType?

    fun getArgumentFromList(arguments: TypeArgumentListMarker, index: Int): TypeProjection?

    fun flexibleUpperBound(bounds: FlexibleType): SimpleType?

    fun isTypeAliasTypeConstructor(owner: TypeConstructorMarker): Boolean

    fun lowerBoundIfFlexible(type: TypeMarker): SimpleType

    /**
     * TypeSystemFunctions.getArgument indexes the argument list directly, so an out-of-range index
     * throws instead of giving null.
     */
    fun getArgument(type: TypeMarker, index: Int): TypeProjection

    fun capturedProjectionType(marker: CapturedTypeMarker): UnwrappedType

    fun hasDifferentBoundConstructors(type: TypeMarker): Boolean

    /**
     * TypeSystemFunctions.supertypes gives only the constructor's direct list; allSupertypes there
     * walks it transitively.
     */
    fun supertypes(owner: TypeConstructorMarker): Collection<*>

    fun isMarkedNullable(type: TypeMarker): Boolean

    fun hasDeclaration(owner: TypeConstructorMarker): Boolean

    fun w0(type: RigidTypeMarker, owner: TypeConstructorMarker)

    fun flexibleLowerBound(bounds: FlexibleType): SimpleType?

    fun asArgumentList(type: RigidTypeMarker): TypeArgumentListMarker?

    fun rigidTypeConstructor(type: RigidTypeMarker): TypeConstructor

    /**
     * TypeFactory.flexibleType, which TypeSystemFunctions uses, returns the lower bound alone when
     * both bounds are equal.
     */
    fun createFlexibleType(first: SimpleTypeMarker, second: SimpleTypeMarker): UnwrappedType
}

interface ImageSizeReader {
    /**
     * AndroidJobsTest expects an ImageSize whose file is the given one, with width and height
     * swapped when EXIF marks the image as turned.
     */
    suspend fun readImageSize(uri: Uri, file: File, resolver: ContentResolver): Any
}

interface ByteRangeCopier {
    fun copyRange(bytes: ByteArray, offset: Int, length: Int): ByteArray
}

interface ValueFunction {
    fun apply(value: Any?): Any?
}

interface Factory {
    /**
     * Example reads the result as a DigestHolder.
     */
    fun create(): Any?
}

interface ErrorLogger {
    /**
     * AndroidJobsTest expects TypeAliasExpander to log one error under tag MobileVisionBase with
     * the message Error preloading model resource and the exception attached.
     */
    fun logError(error: Exception)
}

interface ExecutorSupplier {
    /**
     * Example casts the result to DelegatingExecutor and shuts its ExecutorService down itself, so
     * the caller owns the pool.
     */
    fun get(): Any
}

interface HasReturnType {
    fun getReturnType(): ReturnType
}

interface sb2 {
    fun k0(type: Class<*>): lo6

    fun y0(type: Class<*>): Boolean
}

interface NameCopier {
    fun copyName(value: Any?): Any?
}

interface Clock {
    fun currentTimeMillis(): Long
}

interface lm6 {
    fun G(source: p82, types: List<*>)

    fun q0(source: p82): List<*>
}

interface fi3

interface uj2

interface p82

interface lo6

interface bm5

class w83 : bm5
