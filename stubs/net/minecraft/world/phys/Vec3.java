// Stand-in for the game's Vec3 (immutable 3D vector), with the members the mod calls.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0); // ZERO
    public final double f_82479_; // x
    public final double f_82480_; // y
    public final double f_82481_; // z

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    public Vec3 m_82549_(Vec3 o) { // add
        return new Vec3(f_82479_ + o.f_82479_, f_82480_ + o.f_82480_, f_82481_ + o.f_82481_);
    }

    public Vec3 m_82546_(Vec3 o) { // subtract
        return new Vec3(f_82479_ - o.f_82479_, f_82480_ - o.f_82480_, f_82481_ - o.f_82481_);
    }

    public Vec3 m_82490_(double s) { // scale
        return new Vec3(f_82479_ * s, f_82480_ * s, f_82481_ * s);
    }

    public double m_82556_() { // lengthSqr
        return f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_;
    }

    public double m_82557_(Vec3 o) { // distanceToSqr
        return m_82546_(o).m_82556_();
    }

    public Vec3 m_82541_() { // normalize
        double len = Math.sqrt(m_82556_());
        return len < 1.0E-4 ? f_82478_ : m_82490_(1.0 / len);
    }

    @Override
    public String toString() {
        return String.format("%.2f %.2f %.2f", f_82479_, f_82480_, f_82481_);
    }
}
