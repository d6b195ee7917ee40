/*
 * Exercises TypeAliasExpander, one class that handles type-alias expansion, type-system queries
 * over class, flexible, captured and intersection types, file operations, and several small
 * factories and fixed answers. Each test builds types from helpers such as named, applied, arg,
 * ref and parameter, then calls the expander. It checks results either by structural equality or
 * by object identity. JUnit creates a fresh instance per test, so the fixture fields never carry
 * state between tests.
 */
package unnamed

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class TypeAliasExpanderTest {
    private val expander = TypeAliasExpander(0)
    private val string = named("String")
    /**
     * Same constructor as string but marked nullable, with no arguments or attributes; expected
     * results that differ from string only by nullability compare against it.
     */
    private val nullableString = SimpleType(string.constructor, emptyList(), true, noAttributes)
    private val t = parameter("T")

    // typealias L<T> = List<T>
    private val l = TypeAlias(Name("L"), listOf(t), applied(listClass, arg(ref(t))))

    private fun list(vararg arguments: TypeProjection) = applied(listClass, *arguments)

    private fun annotated(name: String) = TypeAttributesFactory.create(listOf(AnnotationsTypeAttribute(Annotations(listOf(AnnotationDescriptor(name))))))

    @Test
    fun expandAliasGivesTheUnderlyingTypeAbbreviatedByTheAlias() {
        // L<String> expands to List<String>, while abbreviation keeps L<String> as written at the
        // use site.
        val expanded = expand(l, arg(string))
        assertEquals(list(arg(string)), expanded)
        assertEquals(applied(l.typeConstructor, arg(string)), expanded.abbreviation)
    }

    @Test
    fun nestedAliasExpandsAndCarriesUseSiteNullability() {
        val u = parameter("U")
        val m = TypeAlias(Name("M"), listOf(u), applied(l.typeConstructor, arg(ref(u, nullable = true))))
        val expanded = expand(m, arg(string))
        // M<String> becomes L<String?> and then List<String?>, so the `?` placed on U inside M
        // survives the inner expansion of L.
        assertEquals(list(arg(nullableString)), expanded)
    }

    @Test
    fun recursiveAliasGivesRecursiveTypeAliasError() {
        // R's own type, read lazily: R's constructor exists only once R is built.
        lateinit var r: TypeAlias
        // Every getter reads r lazily, and nothing reads self before r is assigned, because only
        // expand(r) walks into it.
        val self = object : KotlinType() {
            override val constructor get() = r.typeConstructor
            override val arguments get() = emptyList<TypeProjection>()
            override val isMarkedNullable get() = false
            override val attributes get() = noAttributes
            override fun unwrap() = applied(r.typeConstructor)
        }
        // typealias B<T> = List<R>; typealias R = B<String>: R recurs inside the nested expansion of B.
        val b = TypeAlias(Name("B"), listOf(t), applied(listClass, arg(self)))
        r = TypeAlias(Name("R"), emptyList(), applied(b.typeConstructor, arg(string)))
        // The recursion is reported in place as an error-typed argument of the outer List rather
        // than thrown, so the result still has exactly one argument.
        val error = expand(r).arguments.single().type as ErrorType
        assertEquals(ErrorTypeKind.RECURSIVE_TYPE_ALIAS, error.kind)
        assertTrue(ErrorTypes.isError(error))
    }

    @Test
    fun starProjectionsAndVariance() {
        // A star projection of T passes through the alias unchanged as a star.
        val star = expand(l, TypeUtils.starProjection(t)).arguments.single()
        assertTrue(star.isStarProjection)
        // typealias O<T> = List<out T>: an invariant substitution takes the use-site OUT.
        val o = TypeAlias(Name("O"), listOf(t), applied(listClass, arg(ref(t), Variance.OUT)))
        assertEquals(Variance.OUT, expand(o, arg(string)).arguments.single().projectionKind)
    }

    @Test
    fun annotationsOfTheAliasUseAndTheExpandedTypeAreMerged() {
        val a = TypeAlias(Name("A"), listOf(t), applied(listClass, arg(ref(t)), attributes = annotated("Expanded")))
        val expanded = expand(a, arg(string), attributes = annotated("Use"))
        // Use-site annotations come first, followed by those on the alias's underlying type.
        assertEquals(listOf("Use", "Expanded"), expanded.annotations.map { it.fqName })
    }

    @Test
    fun typeSystemQueriesOverClassTypes() {
        val type = list(arg(string))
        assertEquals(1, expander.argumentsCount(type))
        assertSame(string, expander.getType(expander.getArgument(type, 0)))
        assertNull(expander.getArgumentOrNull(type, 1))
        assertTrue(expander.isClassTypeConstructor(expander.rigidTypeConstructor(type)) && expander.hasDeclaration(listClass) && !expander.isTypeParameterType(type))
        assertSame(elementType, expander.getParameter(listClass, 0))
        assertEquals(TypeVariance.OUT, expander.getVariance(elementType))
        val child = applied(TypeConstructor(Declaration(Name("ArrayList")), emptyList(), listOf(type)))
        val grandchild = applied(TypeConstructor(Declaration(Name("MyList")), emptyList(), listOf(child)))
        // The walk is transitive: MyList reaches ArrayList and then List<String>. The start type
        // itself is excluded.
        assertEquals(setOf(child, type), expander.allSupertypes(grandchild))
        // The substitution maps List's declared parameter elementType to the actual argument
        // String.
        assertEquals(mapOf(elementType to arg(string)), expander.substitutionSupertypePolicy(type).substitution.map)
        assertSame(expander, expander.createState().context)
        assertTrue(expander.emptySubstitution().map.isEmpty() && expander.I() is w83)
        // For a non-null simple type this returns a nullable copy, equal by structure to
        // nullableString.
        assertEquals(nullableString, expander.withNullabilityOrSelf(string))
    }

    @Test
    fun flexibleAndDefinitelyNotNullTypes() {
        val nullable = nullableString
        val flexible = FlexibleType(string, nullable)
        // The bounds come back as the very objects passed in. Nullability counts as flexible
        // because only the upper bound is nullable, and both bounds share one constructor.
        assertSame(string, expander.lowerBoundIfFlexible(flexible))
        assertSame(nullable, expander.upperBoundIfFlexible(flexible))
        assertTrue(expander.hasFlexibleNullability(flexible))
        assertFalse(expander.hasDifferentBoundConstructors(flexible))
        // A flexible type is returned as the same instance, unlike the simple String case above.
        assertSame(flexible, expander.withNullabilityOrSelf(flexible))
        // Wrapping String? as definitely-not-null hides its nullability. Both toSimple and
        // makeNullable unwrap to the original nullable instance.
        val notNull = expander.makeDefinitelyNotNull(nullable) as DefinitelyNotNullType
        assertTrue(expander.isDefinitelyNotNullType(notNull) && !expander.isMarkedNullable(notNull))
        assertSame(nullable, expander.toSimple(notNull))
        assertSame(nullable, expander.makeNullable(notNull))
    }

    @Test
    fun capturedTypes() {
        val projection = arg(string, Variance.OUT)
        // Captured from an `out String` projection rather than a star, with subtyping as its
        // capture status.
        val captured = CapturedType(CaptureStatus.FOR_SUBTYPING, CapturedTypeConstructor(projection), false)
        assertSame(captured, expander.asCapturedType(captured))
        assertTrue(expander.isCapturedTypeInstance(captured) && expander.isCapturedTypeConstructor(expander.capturedTypeConstructor(captured)))
        assertSame(projection, expander.projection(expander.capturedTypeConstructor(captured) as CapturedTypeConstructor))
        // This yields the projected type String itself, not the projection wrapping it.
        assertSame(string, expander.capturedProjectionType(captured))
        assertEquals(CaptureStatus.FOR_SUBTYPING, expander.captureStatus(captured))
        assertFalse(expander.isCapturedFromStarProjection(captured))
    }

    @Test
    fun intersection() {
        val int = named("Int")
        // Two members form an intersection whose supertypes keep the input order.
        val both = expander.intersectTypes(arrayListOf(string, int))!!
        assertTrue(expander.isIntersection(both.constructor))
        assertEquals(listOf(string, int), expander.supertypes(both.constructor))
        // An empty list gives null, and a single element is returned itself without wrapping.
        assertNull(expander.intersectTypes(arrayListOf()))
        assertSame(string, expander.intersectTypes(arrayListOf(string)))
        // One error member turns the whole result into an error of kind
        // INTERSECTION_OF_ERROR_TYPES.
        val error = expander.intersectTypes(arrayListOf(string, ErrorTypeFactory.create(ErrorTypeKind.RECURSIVE_TYPE_ALIAS, "R"))) as ErrorType
        assertEquals(ErrorTypeKind.INTERSECTION_OF_ERROR_TYPES, error.kind)
        // Flexible inputs are intersected bound by bound: the lower bound becomes String & Int,
        // and the upper bound stays nullable.
        val flexible = expander.intersectTypes(arrayListOf(FlexibleType(string, nullableString), FlexibleType(int, named("Int", true)))) as FlexibleType
        assertEquals(listOf(string, int), flexible.lowerBound.constructor.supertypes)
        assertTrue(flexible.upperBound.isMarkedNullable)
    }

    @Test
    fun fileOperations() {
        // A shared instance whose toString names the system file system.
        val files = TypeAliasExpander.secondInstance
        assertEquals("FileSystem.SYSTEM", files.toString())
        val dir = Files.createTempDirectory("files").toFile()
        // mkdir creates sub so writeText can succeed, leaving dir with a non-empty subdirectory to
        // delete recursively.
        val nested = File(dir, "sub/b").apply { parentFile.mkdir() }.apply { writeText("b") }
        files.deleteContents(dir)
        // Contents go, including nested directories, but dir itself stays.
        assertTrue(files.exists(dir) && !files.exists(nested.parentFile))
        val (source, target) = listOf("source", "target").map { File(dir, it).apply { writeText(it) } }
        files.moveFile(source, target)
        assertEquals("source", target.readText())
        // source no longer exists after the first move, so a second move fails with IOException.
        assertThrows(IOException::class.java) { files.moveFile(source, target) }
        // Deleting a file that does not exist returns without throwing.
        files.deleteFile(File(dir, "missing"))
        dir.deleteRecursively()
    }

    @Test
    fun deleteContentsStopsAtTheFirstChildItCannotDelete() {
        val dir = Files.createTempDirectory("stuck").toFile()
        val (first, last) = listOf("a", "c").map { File(dir, it).apply { writeText(it) } }
        // stuck reports a failed delete without touching the disk; no file b is ever written.
        val stuck = object : File(dir, "b") {
            override fun delete() = false
        }
        // Overriding listFiles fixes the child order to a, b, c, so the outcome shows exactly
        // where iteration ends.
        val parent = object : File(dir.path) {
            override fun listFiles() = arrayOf(first, stuck, last)
        }
        TypeAliasExpander(2).deleteContents(parent)
        assertFalse(first.exists())
        // a is gone because it came before the failure, while c was never reached: deleteContents
        // stops at b rather than skipping it.
        assertTrue(last.exists())
        dir.deleteRecursively()
    }

    @Test
    fun byteRangeCopy() {
        // With arguments 1 and 3, "hello" yields bytes e, l, l, that is, three bytes starting at
        // index 1.
        assertArrayEquals("ell".toByteArray(), expander.copyRange("hello".toByteArray(), 1, 3))
    }

    @Test
    fun sha256Factory() {
        // create returns a holder wrapping a SHA-256 digest; only the first four bytes are
        // compared, as lowercase hex.
        val digest = (expander.create() as DigestHolder).digest.digest("abc".toByteArray())
        assertEquals("ba7816bf", digest.take(4).joinToString("") { "%02x".format(it) })
    }

    @Test
    fun executorSupplierGivesANewSingleThreadExecutorEachCall() {
        // get wraps a single-thread executor, and the latch proves that the submitted task really
        // ran.
        val executor = expander.get() as DelegatingExecutor
        val ran = CountDownLatch(1)
        executor.execute { ran.countDown() }
        assertTrue(ran.await(5, TimeUnit.SECONDS))
        // Each call builds a new underlying executor rather than reusing one.
        assertFalse(executor.executor === (expander.get() as DelegatingExecutor).executor)
        executor.executor.shutdown()
    }

    @Test
    fun clockReadsWallTime() {
        val before = System.currentTimeMillis()
        // Sampling the clock before and after brackets the value the expander returns.
        assertTrue(expander.currentTimeMillis() in before..System.currentTimeMillis())
    }

    @Test
    fun smallFixedAnswers() {
        val value = Any()
        // apply returns its argument as the same instance.
        assertSame(value, expander.apply(value))
        assertEquals(ReturnType.DOUBLE, expander.getReturnType())
        assertEquals(Name("x"), expander.copyName(Name("x")))
        // k0 throws IllegalStateException for String's class.
        assertThrows(IllegalStateException::class.java) { expander.k0(String::class.java) }
        assertFalse(expander.y0(String::class.java))
        assertTrue(expander.q0(object : p82 {}).isEmpty())
        // An instance built with 19 has a fixed toString, while one built with 0 falls back to
        // Object's default class-name-and-hash form.
        assertEquals("SharingStarted.Eagerly", TypeAliasExpander(19).toString())
        assertTrue(expander.toString().startsWith("unnamed.TypeAliasExpander@"))
    }
}
