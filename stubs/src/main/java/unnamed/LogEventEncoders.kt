// Stands in for ML Kit common's log-event value classes and their protobuf ObjectEncoder singletons,
// the 200 pairs ModeHandler.configure registers (firebase-encoders Configurator). Each encoder throws, as
// the R8 originals do (their value types are never built).
package unnamed

open class LogEventEncoder : com.google.firebase.encoders.ObjectEncoder<Any> {
    val a: LogEventEncoder get() = this
    override fun encode(v: Any, c: com.google.firebase.encoders.ObjectEncoderContext): Unit =
        throw com.google.firebase.encoders.EncodingException("cannot encode $v")
}


object go2 : LogEventEncoder()
object xs2 : LogEventEncoder()
object ho2 : LogEventEncoder()
object ko2 : LogEventEncoder()
object io2 : LogEventEncoder()
object lo2 : LogEventEncoder()
object lm2 : LogEventEncoder()
object km2 : LogEventEncoder()
object pn2 : LogEventEncoder()
object fs2 : LogEventEncoder()
object jm2 : LogEventEncoder()
object im2 : LogEventEncoder()
object nq2 : LogEventEncoder()
object cn2 : LogEventEncoder()
object hn2 : LogEventEncoder()
object an2 : LogEventEncoder()
object oq2 : LogEventEncoder()
object cs2 : LogEventEncoder()
object ds2 : LogEventEncoder()
object bs2 : LogEventEncoder()
object so2 : LogEventEncoder()
object nl2 : LogEventEncoder()
object wo2 : LogEventEncoder()
object xq2 : LogEventEncoder()
object ar2 : LogEventEncoder()
object zq2 : LogEventEncoder()
object yq2 : LogEventEncoder()
object jr2 : LogEventEncoder()
object kr2 : LogEventEncoder()
object mr2 : LogEventEncoder()
object lr2 : LogEventEncoder()
object ro2 : LogEventEncoder()
object or2 : LogEventEncoder()
object pr2 : LogEventEncoder()
object qr2 : LogEventEncoder()
object rr2 : LogEventEncoder()
object ur2 : LogEventEncoder()
object vr2 : LogEventEncoder()
object fr2 : LogEventEncoder()
object wn2 : LogEventEncoder()
object hr2 : LogEventEncoder()
object gr2 : LogEventEncoder()
object ir2 : LogEventEncoder()
object es2 : LogEventEncoder()
object dt2 : LogEventEncoder()
object sl2 : LogEventEncoder()
object ql2 : LogEventEncoder()
object pl2 : LogEventEncoder()
object rl2 : LogEventEncoder()
object ul2 : LogEventEncoder()
object tl2 : LogEventEncoder()
object vl2 : LogEventEncoder()
object wl2 : LogEventEncoder()
object cm2 : LogEventEncoder()
object dm2 : LogEventEncoder()
object em2 : LogEventEncoder()
object jl2 : LogEventEncoder()
object ll2 : LogEventEncoder()
object kl2 : LogEventEncoder()
object un2 : LogEventEncoder()
object mm2 : LogEventEncoder()
object wj2 : LogEventEncoder()
object xj2 : LogEventEncoder()
object ym2 : LogEventEncoder()
object yj2 : LogEventEncoder()
object zj2 : LogEventEncoder()
object kk2 : LogEventEncoder()
object lk2 : LogEventEncoder()
object ak2 : LogEventEncoder()
object bk2 : LogEventEncoder()
object qk2 : LogEventEncoder()
object rk2 : LogEventEncoder()
object uk2 : LogEventEncoder()
object vk2 : LogEventEncoder()
object hl2 : LogEventEncoder()
object il2 : LogEventEncoder()
object xk2 : LogEventEncoder()
object yk2 : LogEventEncoder()
object zk2 : LogEventEncoder()
object al2 : LogEventEncoder()
object is2 : LogEventEncoder()
object nm2 : LogEventEncoder()
object qo2 : LogEventEncoder()
object po2 : LogEventEncoder()
object en2 : LogEventEncoder()
object hs2 : LogEventEncoder()
object gs2 : LogEventEncoder()
object js2 : LogEventEncoder()
object rn2 : LogEventEncoder()
object ft2 : LogEventEncoder()
object gt2 : LogEventEncoder()
object et2 : LogEventEncoder()
object ls2 : LogEventEncoder()
object sn2 : LogEventEncoder()
object xn2 : LogEventEncoder()
object ol2 : LogEventEncoder()
object jn2 : LogEventEncoder()
object vn2 : LogEventEncoder()
object zm2 : LogEventEncoder()
object pm2 : LogEventEncoder()
object qm2 : LogEventEncoder()
object om2 : LogEventEncoder()
object rm2 : LogEventEncoder()
object oo2 : LogEventEncoder()
object mo2 : LogEventEncoder()
object rj2 : LogEventEncoder()
object at2 : LogEventEncoder()
object ct2 : LogEventEncoder()
object bt2 : LogEventEncoder()
object ml2 : LogEventEncoder()
object hm2 : LogEventEncoder()
object gm2 : LogEventEncoder()
object fm2 : LogEventEncoder()
object iq2 : LogEventEncoder()
object lq2 : LogEventEncoder()
object jq2 : LogEventEncoder()
object ik2 : LogEventEncoder()
object jk2 : LogEventEncoder()
object qq2 : LogEventEncoder()
object tq2 : LogEventEncoder()
object rq2 : LogEventEncoder()
object sq2 : LogEventEncoder()
object mk2 : LogEventEncoder()
object nk2 : LogEventEncoder()
object ss2 : LogEventEncoder()
object rs2 : LogEventEncoder()
object ys2 : LogEventEncoder()
object zs2 : LogEventEncoder()
object br2 : LogEventEncoder()
object er2 : LogEventEncoder()
object cr2 : LogEventEncoder()
object dr2 : LogEventEncoder()
object nn2 : LogEventEncoder()
object sk2 : LogEventEncoder()
object tk2 : LogEventEncoder()
object ln2 : LogEventEncoder()
object fn2 : LogEventEncoder()
object uq2 : LogEventEncoder()
object wq2 : LogEventEncoder()
object vq2 : LogEventEncoder()
object ok2 : LogEventEncoder()
object pk2 : LogEventEncoder()
object sp2 : LogEventEncoder()
object up2 : LogEventEncoder()
object wp2 : LogEventEncoder()
object ek2 : LogEventEncoder()
object fk2 : LogEventEncoder()
object np2 : LogEventEncoder()
object op2 : LogEventEncoder()
object qp2 : LogEventEncoder()
object ck2 : LogEventEncoder()
object dk2 : LogEventEncoder()
object xp2 : LogEventEncoder()
object zp2 : LogEventEncoder()
object bq2 : LogEventEncoder()
object cq2 : LogEventEncoder()
object gk2 : LogEventEncoder()
object hk2 : LogEventEncoder()
object ms2 : LogEventEncoder()
object ns2 : LogEventEncoder()
object zn2 : LogEventEncoder()
object co2 : LogEventEncoder()
object bo2 : LogEventEncoder()
object eo2 : LogEventEncoder()
object wr2 : LogEventEncoder()
object xr2 : LogEventEncoder()
object dl2 : LogEventEncoder()
object el2 : LogEventEncoder()
object ts2 : LogEventEncoder()
object sr2 : LogEventEncoder()
object tr2 : LogEventEncoder()
object bl2 : LogEventEncoder()
object cl2 : LogEventEncoder()
object qs2 : LogEventEncoder()
object yo2 : LogEventEncoder()
object lp2 : LogEventEncoder()
object fp2 : LogEventEncoder()
object dp2 : LogEventEncoder()
object hp2 : LogEventEncoder()
object jp2 : LogEventEncoder()
object cp2 : LogEventEncoder()
object xo2 : LogEventEncoder()
object bp2 : LogEventEncoder()
object ap2 : LogEventEncoder()
object fq2 : LogEventEncoder()
object um2 : LogEventEncoder()
object eq2 : LogEventEncoder()
object hq2 : LogEventEncoder()
object tm2 : LogEventEncoder()
object wm2 : LogEventEncoder()
object ks2 : LogEventEncoder()
object yr2 : LogEventEncoder()
object ws2 : LogEventEncoder()
object as2 : LogEventEncoder()
object zr2 : LogEventEncoder()
object us2 : LogEventEncoder()
object fl2 : LogEventEncoder()
object gl2 : LogEventEncoder()
object vs2 : LogEventEncoder()
object sm2 : LogEventEncoder()
class iv2
class fz2
class nv2
class sv2
class qv2
class rv2
class au2
class zt2
class uu2
class ty2
class yt2
class xt2
class yw2
class qu2
class nu2
class zw2
class qy2
class ry2
class wv2
class yz2
class xv2
class kx2
class vx2
class wx2
class yx2
class xx2
class vv2
class zx2
class ay2
class by2
class cy2
class gy2
class fy2
class ux2
class yu2
class sx2
class rx2
class sy2
class nz2
class mt2
class kt2
class jt2
class lt2
class ot2
class nt2
class pt2
class qt2
class rt2
class st2
class tt2
class qj2
class oj2
class wu2
class cu2
class fh2
class lu2
class lw1
class ih2
class xh2
class wh2
class lh2
class kh2
class ki2
class ji2
class pi2
class lj2
class jj2
class yi2
class wi2
class wq1
class sz2
class rz2
class pz2
class tz2
class zp
class uz2
class qz2
class xz2
class wz2
class vz2
class vy2
class vu2
class bv2
class ru2
class xu2
class mu2
class eu2
class fu2
class uv2
class tv2
class iz2
class mz2
class jz2
class ht2
class wt2
class vt2
class ut2
class vw2
class xw2
class ww2
class th2
class ax2
class dx2
class bx2
class cx2
class di2
class bi2
class az2
class zy2
class gz2
class hz2
class nx2
class qx2
class ox2
class px2
class tu2
class ni2
class mi2
class su2
class ex2
class gx2
class fx2
class hi2
class fi2
class mw2
class nw2
class qh2
class jw2
class kw2
class lw2
class nh2
class mh2
class ow2
class pw2
class qw2
class rw2
class sh2
class rh2
class xy2
class wy2
class cv2
class ev2
class dv2
class fv2
class hy2
class iy2
class ej2
class cj2
class dy2
class ey2
class aj2
class zi2
class iw2
class gw2
class dw2
class cw2
class ew2
class fw2
class bw2
class yv2
class aw2
class zv2
class tw2
class ju2
class sw2
class uw2
class iu2
class ku2
class uy2
class ez2
class oy2
class ny2
class hj2
class fj2
class dz2
class hu2
class fz0
