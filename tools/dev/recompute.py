# Developer tool: recompute build-excludes.txt of worktree argv[1]: drop every "needs" line, then exclude what fails, until all that is left compiles
import re, subprocess, os, sys
HERE=os.path.dirname(os.path.abspath(__file__))
ROOT=os.path.abspath(sys.argv[1]); os.chdir(ROOT)
def reason(msg):
    m=re.search(r"unresolved reference '([^']+)'",msg)
    if m: return "needs '%s'"%m.group(1)
    m=re.search(r"cannot find symbol",msg)
    return msg.strip()[:110]
def run():
    subprocess.run(['java','tools/AndroidPrep.java','sources','root=.','src=src/main/java','excludes=build-excludes.txt','out=app/target/generated-sources/app'],check=True,stdout=subprocess.DEVNULL)
    subprocess.run([os.path.join(HERE,'kc.sh'),ROOT])
    files={}
    for l in open('app/target/kc.out'):
        m=re.match(r'^app/target/generated-sources/app/(\S+?\.(kt|java)):\d+:\d+: error: (.*)',l)
        if m: files.setdefault(m.group(1), reason(m.group(3)))
    if not files:
        subprocess.run([os.path.join(HERE,'jc.sh'),ROOT])
        lines=open('app/target/jc.out').read().split('\n')
        for i,l in enumerate(lines):
            m=re.match(r'^app/target/generated-sources/app/(\S+?\.java):\d+: error: (.*)',l)
            if m:
                msg=m.group(2)
                if msg.startswith('cannot find symbol'):
                    for k in lines[i+1:i+5]:
                        s=re.search(r'symbol:\s+\w+ (\S+)',k)
                        if s: msg="needs '%s'"%s.group(1).split('(')[0]; break
                files.setdefault(m.group(1), msg[:110])
    return files
start=0
# start again from the lines that stay out whatever compiles: comments, copies (slices), and 'cannot compile:' reasons
subprocess.run(['mvn','-B','-q','-o','initialize'],check=True,stdout=subprocess.DEVNULL)
# with --from-current (after a merge) the present list is the start, and only what fails is added
if '--from-current' not in sys.argv:
    keep=[l for l in open('build-excludes.txt').read().splitlines() if l.startswith('#') or 'slice of' in l or '# copy' in l or 'cannot compile:' in l]
    open('build-excludes.txt','w').write('\n'.join(keep)+'\n')
for it in range(start,30):
    files=run()
    print('iteration',it,'new failing files',len(files),flush=True)
    if not files: break
    with open('build-excludes.txt','a') as f:
        for p in sorted(files):
            f.write('src/main/java/%s  # %s\n'%(p, files[p] if it==0 or not files[p].startswith("needs") else files[p]))
# keep the list sorted by path (comments first) so that merges stay simple
L=open('build-excludes.txt').read().splitlines()
head=[l for l in L if l.startswith('#')]; body=sorted(set(l for l in L if l.strip() and not l.startswith('#')))
open('build-excludes.txt','w').write('\n'.join(head+body)+'\n')
