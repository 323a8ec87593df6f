/*
 * Gathers several unrelated tasks behind one class whose only state is an integer mode, and that
 * mode selects how equivalent, computeScale and toString behave. Other members get a credential
 * through Credential Manager, turn cursor rows into TransportContext values, center items in a
 * layout, register Firebase encoders, and paint drawables and icons in Compose. Two relay calls
 * read a licence stored by LicenceClient and send an HTTP request on the IO dispatcher. They turn
 * the JSON reply into a value or throw a ServiceException. Beyond needing that stored licence, no
 * member depends on another being called first.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.os.Build
import android.os.CancellationSignal
import android.util.Base64
import androidx.compose.runtime.Composable
import androidx.credentials.GetCredentialRequest
import androidx.compose.runtime.remember
import java.io.IOException
import java.net.URLEncoder
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import com.google.firebase.encoders.config.Configurator
import com.google.firebase.encoders.config.EncoderConfig
import org.json.JSONObject

/**
 * mode is fixed at construction and is the only field. equivalent, computeScale and toString
 * branch on it, and every other method ignores it, so any instance serves those methods the same
 * way.
 */
class ModeHandler(@JvmField val mode: Int) : SnapshotMutationPolicy, ContentScale, HorizontalArrangement, VerticalArrangement,
    DatabaseFunction, Configurator, HorizontalOrVerticalArrangement, ContextKey {
    companion object {
        /**
         * Among these shared instances, only mode 1 changes equivalent, to identity comparison.
         * Only modes 1 and 8 get fixed toString names. None uses mode 25 or 26, so computeScale
         * always takes its default branch for them.
         */
        @JvmField val DEFAULT_MODE = ModeHandler(0)
        @JvmField val REFERENTIAL_EQUALITY = ModeHandler(1)
        @JvmField val MODE_2 = ModeHandler(2)
        @JvmField val MODE_3 = ModeHandler(3)
        @JvmField val MODE_4 = ModeHandler(4)
        @JvmField val MODE_5 = ModeHandler(5)
        @JvmField val MODE_6 = ModeHandler(6)
        @JvmField val REFERENTIAL_EQUALITY_POLICY = sm1(1)
        @JvmField val MODE_2_POLICY = sm1(2)
        @JvmField val MODE_3_POLICY = sm1(3)
        @JvmField val MODE_4_POLICY = sm1(4)
        @JvmField val STRUCTURAL_EQUALITY = ModeHandler(8)
        @JvmField val MODE_9 = ModeHandler(9)
        @JvmField val STRUCTURAL_EQUALITY_POLICY = sm1(8)
        @JvmField val MODE_9_POLICY = sm1(9)
        @JvmField val MODE_11 = ModeHandler(11)
        @JvmField val MODE_11_POLICY = sm1(11)
        @JvmField val DEFAULT_HOLDER = hc2()
        @JvmField val MODE_14 = ModeHandler(14)

        /**
         * Suspends until the credential callback completes the continuation. The block never
         * resumes the continuation itself, so the result or error arrives only through that
         * callback, or the call ends by cancellation.
         */
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        suspend fun getCredential(hd: ModeHandler, activity: Activity, request: GetCredentialRequest): Any? =
            suspendCancellableCoroutine<Any?> { continuation ->
                val signal = CancellationSignal()
                // The handler registered here runs if the coroutine is cancelled. It receives the
                // same CancellationSignal that is later passed to the provider.
                continuation.invokeOnCancellation(SignalCanceller(signal, 1))
                // The callback holds the continuation, so a provider's success or error is what
                // finishes this suspended call.
                val callback = CredentialManagerCallback(7, continuation)
                val executor = DirectExecutor()
                val factory = CredentialProviderFactory(activity, 1)
                // Stays null unless one of the branches below finds a provider. The null check
                // further down relies on this.
                var credentialProvider: CredentialProvider? = null
                if ((request as Any) !== "androidx.credentials.TYPE_CLEAR_RESTORE_CREDENTIAL") {
                    for (option in request.credentialOptions) {}
                    val sdk = Build.VERSION.SDK_INT
                    // On API 34+ the platform provider is used when it is available on the device
                    if (sdk >= 34) {
                        // On API 34 and above the platform provider is tried first and kept only if
                        // it reports itself available. Otherwise the factory's provider is used, as it
                        // is on every lower API level.
                        val platformProvider = CredentialProviderFrameworkImpl(factory.context)
                        if (platformProvider.isAvailableOnDevice()) {
                            credentialProvider = platformProvider
                        }
                        if (credentialProvider == null) {
                            credentialProvider = factory.tryCreatePreUOemProvider()
                        }
                    } else if (sdk <= 33) {
                        credentialProvider = factory.tryCreatePreUOemProvider()
                    }
                } else {
                    // The same factory provider is used here, with no API level check and no
                    // platform provider attempt.
                    credentialProvider = factory.tryCreatePreUOemProvider()
                }
                // With no provider, the error goes through the same callback as a provider
                // failure, so the caller sees it as the coroutine's failure rather than as a
                // separate exception path.
                if (credentialProvider == null) {
                    callback.onError(GetCredentialProviderConfigurationException(
                        "getCredentialAsync no provider dependencies found - please ensure the desired " +
                                "provider dependencies are added", 1))
                } else {
                    // The provider gets the same cancellation signal wired above. Cancelling the
                    // coroutine therefore reaches the running request.
                    credentialProvider.onGetCredential(activity, request, signal, executor, callback)
                }
            }
    }

    /**
     * The no-argument constructor gives mode 20. That mode takes the default branch everywhere:
     * equals comparison in equivalent, the fit-or-fill path in computeScale, and the inherited
     * toString.
     */
    constructor() : this(20)

    /**
     * Always zero, whatever the mode, so the arrangement adds no gap between items.
     */
    override fun getSpacing(): Float {
        return 0f
    }

    /**
     * Reads every remaining row, starting after the cursor's current position. Column 1 is the
     * name, column 2 goes through PriorityMapping.valueOf, and column 3 is optional Base64 data
     * decoded with Base64.DEFAULT. A cursor with no rows gives an empty list.
     */
    override fun apply(o: Any?): Any? {
        // The argument must be a Cursor. Any other non-null value fails the cast with
        // ClassCastException.
        val value = o as Cursor
        val arrayList = ArrayList<TransportContext>()
        while (value.moveToNext()) {
            val string: String? = value.getString(1)
            if (string != null) {
                // Example: a row with name "backend-a", priority 0 and a null third column gives
                // TransportContext("backend-a", null, PriorityMapping.valueOf(0)). Malformed
                // Base64 text in column 3 makes Base64.decode throw IllegalArgumentException.
                arrayList.add(TransportContext(string, value.getString(3)?.let { Base64.decode(it, Base64.DEFAULT) }, PriorityMapping.valueOf(value.getInt(2))))
            } else {
                // A null name ends the whole read. Rows already collected are dropped, null is
                // returned instead of a partial list, and the cursor stays on the failing row.
                ErrorReporter.nullPointer("Null backendName")
                return null
            }
        }
        return arrayList
    }

    /**
     * Right-to-left layout passes true to Arrangement.placeCenter and left-to-right passes false. The
     * overload below always passes false.
     */
    override fun arrange(scope: Density, totalSize: Int, sizes: IntArray, layoutDirection: LayoutDirection, positions: IntArray) {
        if (layoutDirection == LayoutDirection.Ltr) {
            Arrangement.placeCenter(totalSize, sizes, positions, false)
        } else {
            Arrangement.placeCenter(totalSize, sizes, positions, true)
        }
    }

    override fun arrange(totalSize: Int, scope: Density, sizes: IntArray, positions: IntArray) {
        Arrangement.placeCenter(totalSize, sizes, positions, false)
    }

    /**
     * Mode 1 compares by identity, so two equal but distinct objects count as different. Every
     * other mode compares with equals.
     */
    override fun equivalent(o: Any?, o1: Any?): Boolean {
        return when (mode) {
            1 -> o === o1
            else -> o == o1
        }
    }

    /**
     * Each call pairs one value class with an encoder object for the Firebase EncoderConfig. A
     * class is only encodable through this config if it is registered here.
     */
    override fun configure(n: EncoderConfig<*>) {
        n.registerEncoder(iv2::class.java, go2.a)
        n.registerEncoder(fz2::class.java, xs2.a)
        n.registerEncoder(nv2::class.java, ho2.a)
        n.registerEncoder(sv2::class.java, ko2.a)
        n.registerEncoder(qv2::class.java, io2.a)
        n.registerEncoder(rv2::class.java, lo2.a)
        n.registerEncoder(au2::class.java, lm2.a)
        n.registerEncoder(zt2::class.java, km2.a)
        n.registerEncoder(uu2::class.java, pn2.a)
        n.registerEncoder(ty2::class.java, fs2.a)
        n.registerEncoder(yt2::class.java, jm2.a)
        n.registerEncoder(xt2::class.java, im2.a)
        n.registerEncoder(yw2::class.java, nq2.a)
        n.registerEncoder(ComposableLambdaKt::class.java, cn2.a)
        n.registerEncoder(qu2::class.java, hn2.a)
        n.registerEncoder(nu2::class.java, an2.a)
        n.registerEncoder(zw2::class.java, oq2.a)
        n.registerEncoder(qy2::class.java, cs2.a)
        n.registerEncoder(ry2::class.java, ds2.a)
        n.registerEncoder(ResultKt::class.java, bs2.a)
        n.registerEncoder(wv2::class.java, so2.a)
        n.registerEncoder(yz2::class.java, nl2.a)
        n.registerEncoder(xv2::class.java, wo2.a)
        n.registerEncoder(ActivityResultRegistryKt::class.java, xq2.a)
        n.registerEncoder(PainterResourcesKt::class.java, ar2.a)
        n.registerEncoder(AlertDialogKt::class.java, zq2.a)
        n.registerEncoder(kx2::class.java, yq2.a)
        n.registerEncoder(vx2::class.java, jr2.a)
        n.registerEncoder(wx2::class.java, kr2.a)
        n.registerEncoder(yx2::class.java, mr2.a)
        n.registerEncoder(xx2::class.java, lr2.a)
        n.registerEncoder(vv2::class.java, ro2.a)
        n.registerEncoder(zx2::class.java, or2.a)
        n.registerEncoder(ay2::class.java, pr2.a)
        n.registerEncoder(by2::class.java, qr2.a)
        n.registerEncoder(cy2::class.java, rr2.a)
        n.registerEncoder(gy2::class.java, ur2.a)
        n.registerEncoder(fy2::class.java, vr2.a)
        n.registerEncoder(ux2::class.java, fr2.a)
        n.registerEncoder(yu2::class.java, wn2.a)
        n.registerEncoder(sx2::class.java, hr2.a)
        n.registerEncoder(rx2::class.java, gr2.a)
        n.registerEncoder(PointerId::class.java, ir2.a)
        n.registerEncoder(sy2::class.java, es2.a)
        n.registerEncoder(nz2::class.java, dt2.a)
        n.registerEncoder(mt2::class.java, sl2.a)
        n.registerEncoder(kt2::class.java, ql2.a)
        n.registerEncoder(jt2::class.java, pl2.a)
        n.registerEncoder(lt2::class.java, rl2.a)
        n.registerEncoder(ot2::class.java, ul2.a)
        n.registerEncoder(nt2::class.java, tl2.a)
        n.registerEncoder(pt2::class.java, vl2.a)
        n.registerEncoder(qt2::class.java, wl2.a)
        n.registerEncoder(rt2::class.java, cm2.a)
        n.registerEncoder(st2::class.java, dm2.a)
        n.registerEncoder(tt2::class.java, em2.a)
        n.registerEncoder(Updater::class.java, jl2.a)
        n.registerEncoder(qj2::class.java, ll2.a)
        n.registerEncoder(oj2::class.java, kl2.a)
        n.registerEncoder(wu2::class.java, un2.a)
        n.registerEncoder(cu2::class.java, mm2.a)
        n.registerEncoder(PageTurns::class.java, wj2.a)
        n.registerEncoder(fh2::class.java, xj2.a)
        n.registerEncoder(lu2::class.java, ym2.a)
        n.registerEncoder(lw1::class.java, yj2.a)
        n.registerEncoder(ih2::class.java, zj2.a)
        n.registerEncoder(xh2::class.java, kk2.a)
        n.registerEncoder(wh2::class.java, lk2.a)
        n.registerEncoder(lh2::class.java, ak2.a)
        n.registerEncoder(kh2::class.java, bk2.a)
        n.registerEncoder(ki2::class.java, qk2.a)
        n.registerEncoder(ji2::class.java, rk2.a)
        n.registerEncoder(PainterModifierKt::class.java, uk2.a)
        n.registerEncoder(pi2::class.java, vk2.a)
        n.registerEncoder(lj2::class.java, hl2.a)
        n.registerEncoder(jj2::class.java, il2.a)
        n.registerEncoder(DrawModifierNodeKt::class.java, xk2.a)
        n.registerEncoder(EffectsKt::class.java, yk2.a)
        n.registerEncoder(yi2::class.java, zk2.a)
        n.registerEncoder(wi2::class.java, al2.a)
        n.registerEncoder(wq1::class.java, is2.a)
        n.registerEncoder(ClipKt::class.java, nm2.a)
        n.registerEncoder(sz2::class.java, qo2.a)
        n.registerEncoder(rz2::class.java, po2.a)
        n.registerEncoder(pz2::class.java, en2.a)
        n.registerEncoder(tz2::class.java, hs2.a)
        n.registerEncoder(zp::class.java, gs2.a)
        n.registerEncoder(uz2::class.java, js2.a)
        n.registerEncoder(qz2::class.java, rn2.a)
        n.registerEncoder(xz2::class.java, ft2.a)
        n.registerEncoder(wz2::class.java, gt2.a)
        n.registerEncoder(vz2::class.java, et2.a)
        n.registerEncoder(vy2::class.java, ls2.a)
        n.registerEncoder(vu2::class.java, sn2.a)
        n.registerEncoder(bv2::class.java, xn2.a)
        n.registerEncoder(VelocityKt::class.java, ol2.a)
        n.registerEncoder(ru2::class.java, jn2.a)
        n.registerEncoder(xu2::class.java, vn2.a)
        n.registerEncoder(mu2::class.java, zm2.a)
        n.registerEncoder(eu2::class.java, pm2.a)
        n.registerEncoder(fu2::class.java, qm2.a)
        n.registerEncoder(ImageKt::class.java, om2.a)
        n.registerEncoder(PaddingKt::class.java, rm2.a)
        n.registerEncoder(uv2::class.java, oo2.a)
        n.registerEncoder(tv2::class.java, mo2.a)
        n.registerEncoder(CoreTextFieldKt::class.java, rj2.a)
        n.registerEncoder(iz2::class.java, at2.a)
        n.registerEncoder(mz2::class.java, ct2.a)
        n.registerEncoder(jz2::class.java, bt2.a)
        n.registerEncoder(ht2::class.java, ml2.a)
        n.registerEncoder(wt2::class.java, hm2.a)
        n.registerEncoder(vt2::class.java, gm2.a)
        n.registerEncoder(ut2::class.java, fm2.a)
        n.registerEncoder(vw2::class.java, iq2.a)
        n.registerEncoder(xw2::class.java, lq2.a)
        n.registerEncoder(ww2::class.java, jq2.a)
        n.registerEncoder(ScreenSingletons::class.java, ik2.a)
        n.registerEncoder(th2::class.java, jk2.a)
        n.registerEncoder(ax2::class.java, qq2.a)
        n.registerEncoder(dx2::class.java, tq2.a)
        n.registerEncoder(bx2::class.java, rq2.a)
        n.registerEncoder(cx2::class.java, sq2.a)
        n.registerEncoder(di2::class.java, mk2.a)
        n.registerEncoder(bi2::class.java, nk2.a)
        n.registerEncoder(az2::class.java, ss2.a)
        n.registerEncoder(zy2::class.java, rs2.a)
        n.registerEncoder(gz2::class.java, ys2.a)
        n.registerEncoder(hz2::class.java, zs2.a)
        n.registerEncoder(nx2::class.java, br2.a)
        n.registerEncoder(qx2::class.java, er2.a)
        n.registerEncoder(ox2::class.java, cr2.a)
        n.registerEncoder(px2::class.java, dr2.a)
        n.registerEncoder(tu2::class.java, nn2.a)
        n.registerEncoder(ni2::class.java, sk2.a)
        n.registerEncoder(mi2::class.java, tk2.a)
        n.registerEncoder(su2::class.java, ln2.a)
        n.registerEncoder(CoroutineIntrinsics::class.java, fn2.a)
        n.registerEncoder(ex2::class.java, uq2.a)
        n.registerEncoder(gx2::class.java, wq2.a)
        n.registerEncoder(fx2::class.java, vq2.a)
        n.registerEncoder(hi2::class.java, ok2.a)
        n.registerEncoder(fi2::class.java, pk2.a)
        n.registerEncoder(fz0::class.java, sp2.a)
        n.registerEncoder(mw2::class.java, up2.a)
        n.registerEncoder(nw2::class.java, wp2.a)
        n.registerEncoder(qh2::class.java, ek2.a)
        n.registerEncoder(ClickableKt::class.java, fk2.a)
        n.registerEncoder(jw2::class.java, np2.a)
        n.registerEncoder(kw2::class.java, op2.a)
        n.registerEncoder(lw2::class.java, qp2.a)
        n.registerEncoder(nh2::class.java, ck2.a)
        n.registerEncoder(mh2::class.java, dk2.a)
        n.registerEncoder(ow2::class.java, xp2.a)
        n.registerEncoder(pw2::class.java, zp2.a)
        n.registerEncoder(qw2::class.java, bq2.a)
        n.registerEncoder(rw2::class.java, cq2.a)
        n.registerEncoder(sh2::class.java, gk2.a)
        n.registerEncoder(rh2::class.java, hk2.a)
        n.registerEncoder(xy2::class.java, ms2.a)
        n.registerEncoder(wy2::class.java, ns2.a)
        n.registerEncoder(cv2::class.java, zn2.a)
        n.registerEncoder(ev2::class.java, co2.a)
        n.registerEncoder(dv2::class.java, bo2.a)
        n.registerEncoder(fv2::class.java, eo2.a)
        n.registerEncoder(hy2::class.java, wr2.a)
        n.registerEncoder(iy2::class.java, xr2.a)
        n.registerEncoder(ej2::class.java, dl2.a)
        n.registerEncoder(cj2::class.java, el2.a)
        n.registerEncoder(ButtonKt::class.java, ts2.a)
        n.registerEncoder(dy2::class.java, sr2.a)
        n.registerEncoder(ey2::class.java, tr2.a)
        n.registerEncoder(aj2::class.java, bl2.a)
        n.registerEncoder(zi2::class.java, cl2.a)
        n.registerEncoder(CoroutineBuilders::class.java, qs2.a)
        n.registerEncoder(iw2::class.java, yo2.a)
        n.registerEncoder(gw2::class.java, lp2.a)
        n.registerEncoder(dw2::class.java, fp2.a)
        n.registerEncoder(cw2::class.java, dp2.a)
        n.registerEncoder(ew2::class.java, hp2.a)
        n.registerEncoder(fw2::class.java, jp2.a)
        n.registerEncoder(bw2::class.java, cp2.a)
        n.registerEncoder(yv2::class.java, xo2.a)
        n.registerEncoder(aw2::class.java, bp2.a)
        n.registerEncoder(zv2::class.java, ap2.a)
        n.registerEncoder(tw2::class.java, fq2.a)
        n.registerEncoder(ju2::class.java, um2.a)
        n.registerEncoder(sw2::class.java, eq2.a)
        n.registerEncoder(uw2::class.java, hq2.a)
        n.registerEncoder(iu2::class.java, tm2.a)
        n.registerEncoder(ku2::class.java, wm2.a)
        n.registerEncoder(uy2::class.java, ks2.a)
        n.registerEncoder(BackHandlerKt::class.java, yr2.a)
        n.registerEncoder(ez2::class.java, ws2.a)
        n.registerEncoder(oy2::class.java, as2.a)
        n.registerEncoder(ny2::class.java, zr2.a)
        n.registerEncoder(ScaffoldKt::class.java, us2.a)
        n.registerEncoder(hj2::class.java, fl2.a)
        n.registerEncoder(fj2::class.java, gl2.a)
        n.registerEncoder(dz2::class.java, vs2.a)
        n.registerEncoder(hu2::class.java, sm2.a)
    }

    /**
     * Draws the drawable as an empty Box sized to DpConstants.IconSize. The box has no children,
     * so what it shows comes entirely from the paint modifier.
     */
    @Composable
    fun paintDrawable(drawable: Drawable) {
        // The DrawablePainter wrapper is remembered per drawable and is rebuilt only when a
        // different drawable is passed.
        BoxKt.Box(PainterModifierKt.paint(
            SizeKt.size(Modifier, DpConstants.IconSize),
            remember(drawable) { DrawablePainter(1, drawable) }
        ))
    }

    /**
     * Reads the composition's context so the icon's drawable resolves with the current resources,
     * then delegates drawing to paintDrawable.
     */
    @Composable
    fun paintIcon(icon: Icon) {
        val context = AndroidCompositionLocals.LocalContext.current
        // loadDrawable runs again only when the icon or context changes. A null result is
        // remembered too, so the composable returns without drawing anything until one of those
        // keys changes.
        paintDrawable(remember(icon, context) {
            icon.loadDrawable(context)
        } ?: return)
    }

    /**
     * Both arguments and the result pack two floats into one Long: the high 32 bits hold the first
     * value and the low 32 bits the second. Mode 25 takes the larger of the per-component ratios
     * l1/l. Mode 26 uses ContentScaleKt.computeFillMinDimension. Every other mode returns 1 when l
     * fits inside l1 on both components, and ContentScaleKt.computeFillMinDimension otherwise. In each
     * case the same float goes into both halves.
     */
    fun computeScale(l: Long, l1: Long): Long {
        return when (mode) {
            25 -> {
                // Example: l holds (100, 50) and l1 holds (200, 200). The ratios are 2 and 4, so
                // both halves of the result hold 4.0.
                val max = maxOf(
                    Float.fromBits((l1 shr 32).toInt()) / Float.fromBits((l shr 32).toInt()),
                    Float.fromBits((l1 and 4294967295L).toInt()) / Float.fromBits((l and 4294967295L).toInt())
                )
                // The low half is masked with 4294967295L because toLong sign-extends a negative
                // bit pattern. Without the mask, a negative float would fill the high half with
                // ones.
                val l2 = (max.toRawBits().toLong() shl 32) or (max.toRawBits().toLong() and 4294967295L)
                l2
            }
            26 -> {
                val f = ContentScaleKt.computeFillMinDimension(l, l1)
                val l2 = (f.toRawBits().toLong() shl 32) or (f.toRawBits().toLong() and 4294967295L)
                l2
            }
            else -> {
                val l2: Long
                // Both components must be within l1 to take the fixed scale of 1. If only one
                // fits, the scale comes from ContentScaleKt.computeFillMinDimension.
                if (Float.fromBits((l shr 32).toInt()) <= Float.fromBits((l1 shr 32).toInt()) &&
                    Float.fromBits((l and 4294967295L).toInt()) <= Float.fromBits((l1 and 4294967295L).toInt())
                ) {
                    // With l = (100, 50) and l1 = (200, 200), both components fit, so both halves
                    // hold 1.0. With l = (300, 50), the first component exceeds 200 and the fill
                    // value is used instead.
                    l2 = (1.0f.toRawBits().toLong() shl 32) or (1.0f.toRawBits().toLong() and 4294967295L)
                } else {
                    val f = ContentScaleKt.computeFillMinDimension(l, l1)
                    l2 = (f.toRawBits().toLong() shl 32) or (f.toRawBits().toLong() and 4294967295L)
                }
                l2
            }
        }
    }

    /** Fetches the user's PCs from the relay. */
    @Throws(ServiceException::class)
    suspend fun fetchPcs(context: Context): List<PcInfo> {
        // Without a stored licence the call fails before any network use, with the code "signin"
        // that callers can test for.
        val licence = LicenceClient.readLicence(context) ?: throw ServiceException("Sign in with Google first.", "signin")
        val json = try {
            val headers = mapOf(
                "X-Licence" to licence,
                "X-Machine" to LicenceClient.deviceId(context)
            )
            // The request sends an empty body and carries the licence and the device id as
            // headers. The task runs on Dispatchers.IO and its result is cast to JSONObject.
            CoroutineBuilders.withContext(Dispatchers.IO, RelayHttpTask("https://app.example" + "/shop/api/relay/pcs",
                "application/octet-stream", headers, ByteArray(0), null, 0)) as JSONObject
        } catch (e: IOException) {
            // Network failures become a ServiceException built with only a message, unlike the
            // server-reported errors below, which also pass the server's code.
            throw ServiceException("Couldn't reach app.example: ${e.message}")
        }
        // optBoolean gives false for a missing key, so a reply without "ok" is handled as a
        // failure.
        if (json.optBoolean("ok")) {
            // A successful reply with no "pcs" array yields an empty list, not an error.
            val arr = json.optJSONArray("pcs") ?: return emptyList()
            // optString gives an empty string for missing fields. Example:
            // {"id":"a","name":"Desk"} becomes PcInfo("a", "Desk", "", "").
            return (0 until arr.length()).map { val p = arr.getJSONObject(it); PcInfo(p.optString("id"), p.optString("name"), p.optString("model"), p.optString("lastSeen")) }
        }
        // A "licence" code makes the stored licence be cleared before the exception is thrown.
        if (json.optString("code") == "licence") LicenceClient.clearLicence(context)
        // When the server message is blank, a fixed text replaces it. The server code is
        // passed on either way.
        throw ServiceException(json.optString("message").let { if (it.isBlank()) "Couldn't find your PCs." else it },
            json.optString("code"))
    }

    /**
     * Sends [bytes] to the user's PC through the relay, as a PDF when [kind]
     * is "scan" and as a PNG otherwise. [to] is an optional target id.
     */
    @Throws(ServiceException::class)
    suspend fun sendToRelay(context: Context, kind: String, name: String, bytes: ByteArray, to: String?): Any? {
        val licence = LicenceClient.readLicence(context) ?: throw ServiceException("Sign in with Google first.", "signin")
        // A null target adds nothing to the query. Otherwise the id is URL-encoded, so "pc 1"
        // becomes "&to=pc+1".
        val target = if (to == null) "" else "&to=" + URLEncoder.encode(to, "UTF-8")
        // Only the exact string "scan" selects PDF, and any other kind, including an empty one, is
        // labelled PNG.
        val mime = if (kind == "scan") "application/pdf" else "image/png"
        val res = try {
            // The name is URL-encoded with UTF-8, so spaces become "+". The target parameter, if
            // any, goes last.
            val url = "https://app.example" + "/shop/api/relay/send?kind=$kind&name=${URLEncoder.encode(name, "UTF-8")}$target"
            val headers = mapOf(
                "X-Licence" to licence, "X-Machine" to LicenceClient.deviceId(context))
            CoroutineBuilders.withContext(Dispatchers.IO, RelayHttpTask(url, mime, headers, bytes, null, 0)) as JSONObject
        } catch (e: IOException) {
            // As in fetchPcs, network failures carry only a message.
            throw ServiceException("Couldn't reach app.example: ${e.message}")
        }
        // Success returns Unit. Every failure path throws instead of returning a value.
        if (res.optBoolean("ok")) return Unit
        // Matches fetchPcs: a "licence" error clears the stored licence. When the
        // message is blank, a fixed text is used instead.
        if (res.optString("code") == "licence") LicenceClient.clearLicence(context)
        throw ServiceException(res.optString("message").let { if (it.isBlank()) "It wasn't sent." else it }, res.optString("code"))
    }

    /**
     * Modes 1, 8, 19, 23 and 24 return fixed names. Any other mode falls back to the inherited
     * toString.
     */
    override fun toString(): String {
        return when (mode) {
            1 -> "ReferentialEqualityPolicy"
            8 -> "StructuralEqualityPolicy"
            19 -> "Arrangement#Center"
            23 -> "Empty"
            24 -> "CompositionErrorContext"
            else -> super.toString()
        }
    }
}
