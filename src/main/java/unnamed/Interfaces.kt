package unnamed

import android.content.ContentResolver
import android.net.Uri
import java.io.File

// The type-system context: queries over the type model, backed by TypeSystemFunctions.
interface TypeSystemContext {
    fun A(marker: CapturedTypeMarker): CaptureStatus

    fun A0(type: TypeMarker): TypeMarker

    fun B(type: TypeMarker): Boolean

    fun C(): TypeSubstitution

    fun D(type: KotlinType): SimpleType?

    fun E(type: RigidTypeMarker): Boolean

    fun F(argument: TypeProjection): TypeVariance

    fun H(type: RigidTypeMarker): Boolean

    fun I(): bm5

    fun J(type: SimpleType): CapturedTypeMarker?

    fun L(type: RigidTypeMarker): SupertypesPolicy

    fun M(type: RigidTypeMarker): Set<*>

    fun N(type: TypeMarker): UnwrappedType

    fun O(argument: TypeProjection): UnwrappedType

    fun P(type: RigidTypeMarker)

    fun Q(owner: TypeConstructorMarker): Int

    fun R(parameter: TypeParameter, owner: TypeConstructorMarker): Boolean

    fun S(type: TypeMarker): SimpleType

    fun T(type: RigidTypeMarker): SimpleType?

    fun U(type: RigidTypeMarker): SimpleType?

    fun W(types: ArrayList<UnwrappedType>): UnwrappedType?

    fun X(type: TypeMarker): TypeProjectionImpl

    fun Y(bounds: FlexibleType): SimpleType?

    fun Z(first: RigidTypeMarker, second: RigidTypeMarker): Boolean

    fun a0(owner: TypeConstructorMarker, index: Int): TypeParameter

    fun b(type: TypeMarker): Int

    fun b0(first: TypeConstructorMarker, second: TypeConstructorMarker): Boolean

    fun c0(type: RigidTypeMarker): Boolean

    fun d(marker: CapturedTypeMarker): Boolean

    fun d0(type: TypeMarker): Boolean

    fun e(type: RigidTypeMarker): Boolean

    fun e0(type: RigidTypeMarker)

    fun f0(argument: TypeProjection): Boolean

    fun g(arguments: TypeArgumentListMarker): Int

    fun g0(type: TypeMarker): FlexibleType?

    fun h(type: TypeMarker)

    fun h0(type: TypeMarker): TypeConstructor

    fun i(owner: TypeConstructorMarker): Boolean

    fun i0(owner: TypeConstructorMarker): Boolean

    fun j(marker: CapturedTypeMarker): CapturedTypeConstructorMarker

    fun j0(type: RigidTypeMarker): SimpleType

    fun k(parameter: TypeParameter): TypeVariance

    fun l(marker: CapturedTypeConstructor): TypeProjection

    fun l0(type: TypeMarker): SimpleType?

    fun m(owner: TypeConstructorMarker): Boolean

    fun m0(type: RigidTypeMarker): CapturedTypeMarker?

    fun n(type: RigidTypeMarker): Boolean

    fun n0(owner: TypeConstructorMarker): Boolean

    fun o(type: RigidTypeMarker): Boolean

    fun o0(marker: CapturedTypeMarker): Boolean

    fun p(type: UnwrappedType): Boolean

    fun p0(owner: TypeConstructorMarker): Boolean

    fun q(type: RigidTypeMarker, index: Int): TypeProjection?

    fun r(bounds: FlexibleType): SimpleType?

    fun r0(arguments: TypeArgumentListMarker, index: Int): TypeProjection?

    fun s(bounds: FlexibleType): SimpleType?

    fun s0(owner: TypeConstructorMarker): Boolean

    fun t(type: TypeMarker): SimpleType

    fun t0(type: TypeMarker, index: Int): TypeProjection

    fun u(marker: CapturedTypeMarker): UnwrappedType

    fun u0(type: TypeMarker): Boolean

    fun v(owner: TypeConstructorMarker): Collection<*>

    fun v0(type: TypeMarker): Boolean

    fun w(owner: TypeConstructorMarker): Boolean

    fun w0(type: RigidTypeMarker, owner: TypeConstructorMarker)

    fun x(bounds: FlexibleType): SimpleType?

    fun x0(type: RigidTypeMarker): TypeArgumentListMarker?

    fun z(type: RigidTypeMarker): TypeConstructor

    fun z0(first: SimpleTypeMarker, second: SimpleTypeMarker): UnwrappedType
}

interface ImageSizeReader {
    suspend fun K(uri: Uri, file: File, resolver: ContentResolver): Any
}

interface ByteRangeCopier {
    fun a(bytes: ByteArray, offset: Int, length: Int): ByteArray
}

interface ValueFunction {
    fun apply(value: Any?): Any?
}

interface Factory {
    fun create(): Any?
}

interface ErrorLogger {
    fun f(error: Exception)
}

interface ExecutorSupplier {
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
    fun V(value: Any?): Any?
}

interface Clock {
    fun y(): Long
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
